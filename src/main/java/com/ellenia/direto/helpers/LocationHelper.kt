package com.ellenia.direto.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.ellenia.direto.base.DeliveryApplication

/**
 * The user's location from the device's location providers. Without the location permission or
 * an enabled provider there is none.
 */
class LocationHelper {
    companion object {

        /**
         * Null without fine location permission; coarse location alone does not count.
         */
        private fun locationManager(): LocationManager? {
            val context = DeliveryApplication.getInstance()
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null
            }
            return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }

        /**
         * Asks the best enabled provider for a fresh fix, and runs the callback on the main thread
         * once it came, or the provider gave up (after 30 s), or there is no provider to ask.
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun requestLocation(callback: () -> Unit) {
            val manager = locationManager()
            // Only enabled providers are considered; with none enabled this is null.
            val provider = manager?.getBestProvider(Criteria(), true)
            if (manager == null || provider == null) {
                // The callback still runs, so the caller is never left waiting.
                callback()
                return
            }
            val context = DeliveryApplication.getInstance()
            // The location itself is not passed on; the callback only signals that asking is over.
            LocationManagerCompat.getCurrentLocation(manager, provider, null, ContextCompat.getMainExecutor(context)) { callback() }
        }

        // The newest location known to any enabled provider
        @SuppressLint("MissingPermission")
        private fun lastKnownLocation(): Location? {
            val manager = locationManager() ?: return null
            // Newest by fix time across providers; null when none has a fix.
            return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }

        // Null when the user's location is not known
        @JvmStatic
        fun getDistanceInMetersBetweenUserLocationAndCoordinate(latitude: Double, longitude: Double, callback: (Float?) -> Unit) {
            val coordinate = Location("").apply {
                this.latitude = latitude
                this.longitude = longitude
            }
            // The callback runs at once on the caller's thread, with the distance in metres.
            callback(lastKnownLocation()?.distanceTo(coordinate))
        }
    }
}
