package com.ellenia.direto.presenters

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.direto.utils.OnNextSubscriber
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * Finds the addresses around the user: asks for the location permission, checks that the device's
 * location is on, takes one fix and asks the server for the complete addresses near it.
 */
class MyLocationPresenter : SimplePresenter<MyLocationFragment>() {

    enum class CurrentStep { LOCATION_LIST, SECOND, NO_GPS }

    var step = CurrentStep.NO_GPS

    private var addresses: List<Address> = emptyList()
    private val subscriptions = CompositeSubscription()

    fun loadNearbyAddresses(): List<Address> = addresses

    /**
     * A granted permission goes on to enableGps. A refusal shows the no-GPS panel.
     */
    fun requestLocation() {
        withView { fragment ->
            Ask.on(fragment.appActivity)
                .forPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(OnNextSubscriber<Boolean> { granted -> if (granted) enableGps() else withView { it.showNoGps() } })
        }
    }

    /**
     * With the location on, looks the addresses up; otherwise asks the user to turn it on
     * (request code 1, answered in the fragment's onActivityResult) or shows the no-GPS panel.
     * Without the permission, asks for it first.
     */
    fun enableGps() {
        // enableGps and requestLocation call each other. The loop ends once the permission is
        // granted or refused.
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return requestLocation()
        }
        subscriptions.add(DeliveryReactiveLocationProvider(app).observeLocation().subscribe({ result ->
            val status = result.status
            when {
                status.statusCode == LocationSettingsStatusCodes.SUCCESS -> loadAddresses()
                status.hasResolution() -> withView {
                    // The answer comes back to the fragment under request code 1. No fill-in
                    // intent, flags or options are passed.
                    it.startIntentSenderForResult(status.resolution!!.intentSender, 1, null, 0, 0, 0, null)
                }
                else -> withView { it.showNoGps() }
            }
        }, { withView { it.showNoGps() } }))
    }

    private fun loadAddresses() {
        withView { it.showLoading() }
        // One high-accuracy fix only: setNumUpdates(1) ends the stream after the first location.
        val request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setNumUpdates(1)
        // The address lookup starts only once the fix arrives.
        subscriptions.add(DeliveryReactiveLocationProvider(app).getUpdatedLocation(request)
            .flatMap { location -> nearby(location.latitude, location.longitude) }
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response ->
                val found = response.data?.addresses.orEmpty()
                withView { it.hideLoading() }
                // An empty answer keeps the previous list in addresses until onEmptyAddresses
                // clears it.
                if (found.isEmpty()) {
                    withView(GotCompleteAddressesEmptyAction(this))
                } else {
                    addresses = found
                    withView { it.showAddresses(found) }
                }
            }, {
                withView(ShowErrorAction(this))
            }))
    }

    // For the store when one is chosen, else for the whole brand
    private fun nearby(latitude: Double, longitude: Double): Observable<AddressesResponse> {
        val settings = AppSettings.default
        val store = settings.storeEncoded
        // A storeId of 0 counts as no store chosen, even when a store name is set.
        return if (store.isNullOrEmpty() || settings.storeId == 0L) {
            app.webservices.addressByLocation(settings.brand, latitude, longitude)
        } else {
            app.webservices.addressByLocation(settings.brand, store, latitude, longitude)
        }
    }

    fun onEmptyAddresses() {
        addresses = emptyList()
    }

    override fun onDestroy() {
        // Once unsubscribed, the composite also cancels anything added later, so a late enableGps
        // starts nothing.
        subscriptions.unsubscribe()
        super.onDestroy()
    }
}
