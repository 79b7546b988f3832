package com.ellenia.direto.utils

import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import pl.charmas.android.reactivelocation.ReactiveLocationProvider
import rx.Observable

/**
 * The device location for the store list, with a check that the location settings allow a precise
 * fix.
 */
class DeliveryReactiveLocationProvider(context: Context) : ReactiveLocationProvider(context) {

    /**
     * This only checks the settings; the emitted result's status may need resolving. setAlwaysShow
     * removes the dialog's "never" choice.
     */
    fun observeLocation(): Observable<LocationSettingsResult> = checkLocationSettings(
        LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
            .setAlwaysShow(true)
            .build()
    )
}
