/*
 * Wraps one SharedPreferences. Reads fall back to a default: 0 for longs, and the given string
 * when the stored one is missing or null. Each put applies its edit asynchronously. getInstance
 * creates the single wrapper on first use over the private PERSISTED_OBJECTS file, so
 * DeliveryApplication's instance must already be set.
 */
package com.ellenia.direto.base

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings on the device.
 */
class AppPreferences(private val preferences: SharedPreferences) {

    fun getSharedPreferences(): SharedPreferences = preferences

    fun getStringOrDefault(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    // The store the app opens on; empty when none was chosen
    fun getDefaultStore(context: Context): String = getStringOrDefault("default_store_encoded", "")

    companion object {
        private var instance: AppPreferences? = null

        @JvmStatic
        fun getInstance(): AppPreferences =
            instance ?: AppPreferences(DeliveryApplication.getInstance().getSharedPreferences("PERSISTED_OBJECTS", Context.MODE_PRIVATE))
                .also { instance = it }
    }
}
