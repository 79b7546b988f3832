/*
 * Shows the second step of entering a delivery address: it takes an Address and flags from its
 * arguments, fills the text fields, and picks either a short form (number and complement) or a
 * full form that also edits street and neighborhood. On confirm it copies the typed text into a
 * new Address and passes it to AddressSecondStepPresenter. Loading, errors, going back and the
 * chosen address are passed up to the parent fragment through AddressSecondStepParent. initViews
 * relies on mAddress having been set from the arguments in onCreateView, since it reads it with
 * !!.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.showKeyboard
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressSecondStepPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.NoOpsAddressSecondStepParent
import com.ellenia.mahaloPoke.R
import com.google.android.gms.maps.MapsInitializer
import kotlinx.android.synthetic.main.fragment_address_second_step.*
import rx.Observable
import timber.log.Timber

class AddressSecondStepFragment : BasePresenterFragment() {
    var mAddress: Address? = null
    var mShowCompleteForm = false
    var source = ""
    var label: String = ""

    /**
     * Checked again on every access. If the parent fragment does not implement
     * AddressSecondStepParent, an error is logged and a no-op parent is returned, so loading,
     * error and navigation calls go nowhere.
     */
    private val presenterKey: AddressSecondStepParent
        get() = if (parentFragment is AddressSecondStepParent) {
            parentFragment as AddressSecondStepParent
        } else {
            Timber.e(Throwable(), "Not instance of AddressSecondStepParent")
            NoOpsAddressSecondStepParent()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments ?: Bundle()

        // An Address already held by the field, such as the copy made in confirmAddress, is kept
        // instead of being overwritten from the arguments when the view is rebuilt.
        if (mAddress == null) {
            mAddress = args.getParcelable("address")
        }

        // A missing key reads as false, and a missing source reads as an empty string, which
        // logAddressEvent treats as having no source.
        mShowCompleteForm = args.getBoolean("show_complete_form")
        source = args.getString(AddressParentFragment.fromKey, "")

        return inflater.inflate(R.layout.fragment_address_second_step, container, false)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return AddressSecondStepPresenter()
    }

    override fun initViews() {
        cancel_button.setTextColor(AppSettings.default.color)

        // The full form is forced whenever street or neighborhood is null or blank. For example, a
        // lookup that returned only a city, with a null street, shows the full form even when the
        // flag was false.
        mShowCompleteForm = mShowCompleteForm
                || mAddress?.street.isNullOrBlank()
                || mAddress?.neighborhood.isNullOrBlank()

        // The read-only summary joins zip code, street, neighborhood and city through TextHelper.
        typed_zip_code.text = TextHelper.join(mAddress!!.zipCode, mAddress!!.street,
                mAddress!!.neighborhood, mAddress!!.city)

        typed_city.text = mAddress!!.city

        neighborhood.setText(mAddress!!.neighborhood)
        street.setText(mAddress!!.street)
        number.setText(mAddress!!.number)
        complement.setText(mAddress!!.complement)
        location_icon.setColorFilter(AppSettings.default.color)

        // The full form makes street and neighborhood editable and starts typing in street.
        if (mShowCompleteForm) {
            neighborhood_wrapper.visibility = View.VISIBLE
            street_wrapper.visibility = View.VISIBLE

            typed_street.visibility = View.VISIBLE
            typed_street.text = mAddress!!.city
            typed_city.visibility = View.GONE

            // Initializes the Maps SDK in the background
            Observable
                    .just(true)
                    .doOnNext { MapsInitializer.initialize(DeliveryApplication.getInstance()) }
                    .compose(DefaultSchedulers.transformer())
                    .subscribe()

            // After number, forward focus jumps to neighborhood.
            number.nextFocusForwardId = neighborhood.id
            street.requestFocus()

            activity?.let {
                it.showKeyboard(street)
            }

        } else {
            // The short form hides the street and neighborhood inputs and shows street and city
            // only as text. The hidden EditTexts still hold the address values set above.
            neighborhood_wrapper.visibility = View.GONE
            street_wrapper.visibility = View.GONE

            typed_street.text = mAddress!!.street
            typed_street.visibility = View.VISIBLE

            typed_city.text = mAddress!!.city
            typed_city.visibility = View.VISIBLE

            number.requestFocus()

            activity?.let {
                it.showKeyboard(number)
            }
        }

        confirm_address_button.setOnClickListener { confirmAddress(this) }
        cancel_button.setOnClickListener { presenterKey.goBack() }
        // Pressing the keyboard's Done action on complement submits the form just like the confirm
        // button. Other actions return false, so default handling goes on.
        complement.setOnEditorActionListener { _, actionId, _ ->

            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    confirmAddress(this)
                    true
                }
                else -> false
            }
        }

        cancel_button.setTextColor(AppSettings.default.color)
        confirm_address_button.tintBackground(AppSettings.default.color)
    }

    /**
     * Shows the parent's loading indicator and locks every input and the confirm button.
     * enableInputs undoes exactly these changes.
     */
    fun disableInputs() {
        presenterKey.showLoading()
        number.isEnabled = false
        complement.isEnabled = false
        neighborhood.isEnabled = false
        street.isEnabled = false
        confirm_address_button.isEnabled = false
    }

    fun enableInputs() {
        presenterKey.hideLoading()
        number.isEnabled = true
        complement.isEnabled = true
        neighborhood.isEnabled = true
        street.isEnabled = true
        confirm_address_button.isEnabled = true
    }

    override fun showError(message: String?) {
        presenterKey.showError(message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 2 with RESULT_OK is handled. A missing address extra is ignored. A
        // returned address is submitted with the second argument set to true.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            val address = data?.getParcelableExtra<Address>("address")

            address?.let {
                (getPresenter() as AddressSecondStepPresenter).submitAddress(it, true)
            }
        }
    }

    fun notifyAddressSelected(address: Address, stores: List<Store>?) {
        presenterKey.onAddressSelected(address, stores)
    }

    /**
     * Sends the address to the parent with no store list.
     */
    fun forwardAddress(address: Address) {
        notifyAddressSelected(address, null)
    }

    fun logAddressEvent(action: String) {
        // The "from" property is attached only when a source was passed in the arguments.
        if (source.isNotEmpty()) {
            analytics().trackEvent("address", action, mapOf("from" to source))
            return
        }
        analytics().trackEvent("address", action)
    }

    private fun confirmAddress(fragment: AddressSecondStepFragment) {
        // All four editable fields are replaced with the current text. In the short form, street
        // and neighborhood come from hidden fields that still hold the original values, so they
        // stay as they were.
        fragment.mAddress = fragment.mAddress!!.copy(
                neighborhood = fragment.neighborhood.text.toString(),
                street = fragment.street.text.toString(),
                number = fragment.number.text.toString(),
                complement = fragment.complement.text.toString()
        )

        val isPlayServicesAvailable = DeliveryApplication
                .getInstance().isPlayServicesAvailable()

        // This only logs a warning. The address is still submitted whatever the result.
        if (fragment.mShowCompleteForm && !isPlayServicesAvailable) {
            Timber.w(Throwable(),
                    "Not showing Map screen because Google Play Services is not available")
        }

        (fragment.getPresenter() as AddressSecondStepPresenter).submitAddress(fragment.mAddress!!)
    }

    companion object {
        /**
         * Writes the address and form flag into the bundle the caller passed in, under the same
         * keys that onCreateView reads, and uses it as the fragment's arguments.
         */
        fun newInstance(context: Context, address: Address,
                        showCompleteForm: Boolean, otherParams: Bundle):
                Fragment {
            val bundle = otherParams

            bundle.putParcelable("address", address)
            bundle.putBoolean("show_complete_form", showCompleteForm)

            val name = AddressSecondStepFragment::class.java.name

            return Fragment.instantiate(context, name, bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
