package com.ellenia.direto.base

import com.facebook.FacebookSdk

/**
 * The application under Robolectric (which picks a Test-prefixed application class): the app as
 * it starts, with the Facebook SDK's own background work (app settings, events) not run, and so
 * its cache directory set at once.
 */
class TestDeliveryApplication : DeliveryApplication() {

    override fun onCreate() {
        // Set before super.onCreate, so the SDK's start-up work goes to an executor that never
        // runs it.
        FacebookSdk.setExecutor { }
        super.onCreate()
        // With that work never run, the cache directory is set here instead.
        FacebookSdk.setCacheDir(cacheDir)
    }
}
