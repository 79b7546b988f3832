package com.ellenia.direto.helpers

import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.ellenia.mahaloPoke.R

/**
 * Puts a Google map into the screen's "map" container and hands it to the callback once ready.
 */
class MapHelper {

    fun setupMap(fragmentManager: FragmentManager, callback: OnMapReadyCallback) {
        // A map fragment kept across a configuration change is used again
        val mapFragment = fragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                // The commit is asynchronous; getMapAsync still calls back once the map is ready.
                fragmentManager.beginTransaction().replace(R.id.map, it).commit()
            }
        mapFragment.getMapAsync(callback)
    }

    fun loadMap(fragmentManager: FragmentManager?, callback: OnMapReadyCallback) {
        // Without a fragment manager nothing happens and the callback never runs.
        setupMap(fragmentManager ?: return, callback)
    }
}
