/*
 * Holds state for a screen that places an address on a map: the address from the launching bundle,
 * the map position, a visibility value that starts as GONE, and whether the map was touched.
 * onCreate has to run first, as it reads the address and seeds the position. Saving returns the
 * address to the caller with RESULT_OK and finishes the activity, after a confirming dialog if the
 * map was never touched.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.mahaloPoke.R
import com.google.android.gms.maps.model.LatLng

class AddressMapViewModel : BaseViewModel() {

    var address: Address? = null
    val visibility = MutableLiveData<Int>()
    val position = MutableLiveData<LatLng>()
    val saveClickListener: View.OnClickListener = View.OnClickListener { onSaveClicked(it) }
    var mapTouched = false

    init {
        visibility.value = View.GONE
    }

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        super.onCreate(activity, bundle)
        address = bundle?.getParcelable("address")

        // Each coordinate falls back from the main field to its update_ field, then to 0.0, so
        // with no address the position is 0,0.
        val latitude = address?.latitude?.toDouble()
            ?: address?.update_latitude?.toDouble()
            ?: 0.0
        val longitude = address?.longitude?.toDouble()
            ?: address?.update_longitude?.toDouble()
            ?: 0.0

        position.value = LatLng(latitude, longitude)
    }

    private fun setResultAndFinish(activity: Activity?) {
        (activity as? FragmentActivity)?.apply {
            Intent().apply {
                // The address goes back exactly as received from the bundle; position is not
                // written into it here.
                putExtra("address", address as Parcelable?)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }
    }

    private fun onSaveClicked(view: View) {
        // With an untouched map the user must confirm: the yes button saves and finishes, the
        // other only closes the dialog.
        if (!mapTouched) {
            view.findActivity()?.let {
                DialogBuilder(it)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.you_havent_touched_the_map)
                    .setPositiveButton(R.string.confirm_position_yes,
                        DialogInterface.OnClickListener { _, _ -> setResultAndFinish(view.findActivity()) })
                    .setNegativeButton(R.string.go_back,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .show()
            } ?: return
        } else {
            setResultAndFinish(view.findActivity())
        }
    }

    companion object
}
