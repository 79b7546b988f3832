/*
 * Keeps app-wide settings in one lazily created shared instance, loading each value from
 * AppPreferences when that instance is built. The brand, storeEncoded and storeId setters write
 * the new value back straight away. storeEmpty and ageWarningDismissed are worked out once in init
 * and are not saved by this class.
 */
package com.ellenia.direto.utils

import android.graphics.Color
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.mahaloPoke.R

@Suppress("SameParameterValue", "PropertyName")
class AppSettings {

    companion object {
        @JvmStatic
        val default: AppSettings by lazy { AppSettings() }
    }

    var timestamp: Long = 0
    var ageWarningDismissed: Boolean
    var color: Int = Color.BLACK
    // The last street search the user picked an address from
    var search: String? = null
    /**
     * If no brand is stored, this falls back to the BRAND string resource, or to an empty string
     * when the application instance is null.
     */
    var brand: String = AppPreferences.getInstance().getStringOrDefault(
        "brand_encoded",
        DeliveryApplication.getInstance()?.getString(R.string.BRAND) ?: ""
    )
        set(value) {
            field = value
            AppPreferences.getInstance().putString("brand_encoded", value)
        }
    var storeEncoded: String? =
        AppPreferences.getInstance().getSharedPreferences().getString("store_encoded", null)
        set(value) {
            field = value
            AppPreferences.getInstance().putString("store_encoded", value ?: "")

            // The value is copied to "default_store_encoded" only when getDefaultStore already
            // returns something non-empty.
            if (AppPreferences.getInstance().getDefaultStore(DeliveryApplication.getInstance()).isNotEmpty()) {
                AppPreferences.getInstance().putString("default_store_encoded", value ?: "")
            }
        }
    var storeId: Long = AppPreferences.getInstance().getLong("store_id")
        set(value) {
            field = value
            AppPreferences.getInstance().putLong("store_id", value)
        }
    var storeEmpty: Boolean = false

    init {
        // This is true only when both the default store and the STORE resource string are empty; a
        // non-empty default store gives false.
        storeEmpty = (AppPreferences.getInstance().getDefaultStore(
            DeliveryApplication.getInstance()
        ).isEmpty()).let { result ->
            if (result) DeliveryApplication.getInstance().resources.getString(R.string.STORE)
                .isEmpty() else false
        }
        // storeId has already been loaded at this point, because it is declared above this block.
        // The warning counts as dismissed if it was dismissed within the last 900000 ms (15
        // minutes), so a dismissal 14 minutes ago gives true and one 16 minutes ago gives false.
        ageWarningDismissed =
            AppPreferences.getInstance().getLong("dismissed_age_warning_$storeId") >= (System.currentTimeMillis() - (60 * 15 * 1000L))
    }
}
