package com.ellenia.direto.base

import android.app.Application

/**
 * The application class: holds the one instance that the app reads its resources and settings
 * through.
 */
class DeliveryApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: DeliveryApplication

        @JvmStatic
        fun getInstance(): DeliveryApplication = instance
    }
}
