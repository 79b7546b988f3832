/*
 * Handles the location permission result started by BrandViewModel.onAskForPermission. Code 1 runs
 * the onGranted callback, code 0 asks again with this same subscriber, and code 2 records the
 * denial on the model and loads stores without location.
 */
package com.ellenia.direto.viewmodel

import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.mahaloPoke.R
import timber.log.Timber

class LocationPermissionSubscriber(private val activity: FragmentActivity, private val model: BrandViewModel, private val onGranted: () -> Unit) : OnNextSubscriber<Ask.PermissionResult>() {

    override fun onNext(permissionResult: Ask.PermissionResult) {
        // result codes: 0 not asked yet, 1 granted, 2 denied for good
        when (permissionResult.code) {
            1 -> {
                Timber.d("GPS permission granted")
                onGranted()
            }
            0 -> {
                Timber.d("GPS permission not granted yet. About to ask for the 2nd time")
                // The new answer comes back to this onNext.
                permissionResult.ask(activity, this)
            }
            2 -> {
                Timber.d("GPS permission denied")
                // Clearing the retry listener and setting gpsDenied keeps a retry or onCreate from
                // trying location again.
                model.retryClickListener = null
                model.errorMessage.value = R.string.your_denied_your_gps
                model.gpsDenied = true
                model.loadBrandInfo(null)
            }
        }
    }

}
