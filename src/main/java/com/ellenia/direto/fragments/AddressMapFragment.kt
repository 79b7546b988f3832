/*
 * Lets the user pick a location by moving a map under a fixed center pin. The camera target comes
 * from the view model's position or a fallback value. It is applied by whichever of the position
 * observer and onMapReady runs second, since each reads the shared initialLatLng and the map may
 * not exist yet. While the camera moves, the pin is enlarged and each new center is written into
 * the view model's address.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import com.ellenia.direto.R
import com.ellenia.direto.databinding.AddressMapFragmentBinding
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.helpers.MapHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.AddressMapViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

class AddressMapFragment : BaseFragment<AddressMapViewModel, AddressMapFragmentBinding>(), OnMapReadyCallback {
    override fun getLayoutId() = com.ellenia.mahaloPoke.R.layout.address_map_fragment
    override fun getViewModelClass() = AddressMapViewModel::class.java

    override fun setupViews() {
        viewModel.position.observe(this, {
            it?.let { position ->
                initialLatLng = position
            }
            // Skipped while map is null; onMapReady later moves to the stored initialLatLng. A
            // null position still moves the camera, to the previous value.
            map?.moveCamera(CameraUpdateFactory.newLatLng(initialLatLng))
        })

        binding.viewModel = viewModel
    }

    private var map : GoogleMap? = null
    private var initialLatLng = LatLng(-23.5500, -46.6333)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarWithBack(requireView().findViewById(R.id.toolbar))
        MapHelper().setupMap(childFragmentManager, this)
        requireView().findViewById<AppCompatButton>(R.id.finishButton).tintView(AppSettings.default.color)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap.apply {
            moveCamera(CameraUpdateFactory.newLatLng(initialLatLng))
            uiSettings?.let {
                it.isMapToolbarEnabled = false
            }

            // The pin grows to 1.25 times its size while the camera moves and returns to 1 when it
            // stops.
            setOnCameraMoveStartedListener {
                requireView().findViewById<ImageView>(R.id.pin).scaleX = 1.25f
                requireView().findViewById<ImageView>(R.id.pin).scaleY = 1.25f
            }
            setOnCameraIdleListener {
                requireView().findViewById<ImageView>(R.id.pin).scaleX = 1f
                requireView().findViewById<ImageView>(R.id.pin).scaleY = 1f
            }
            setOnCameraMoveListener {
                // Coordinates currently under the map center
                val target = map?.cameraPosition?.target
                viewModel.apply {
                    mapTouched = true

                    target?.run {
                        // Coordinates are stored as text. A null address stays null, while
                        // mapTouched is set either way.
                        address = address?.copy(latitude = latitude.toString(), longitude = longitude.toString())
                    }
                }
            }
        }
    }
}
