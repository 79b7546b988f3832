package com.ellenia.direto.helpers

import android.content.Intent
import com.ellenia.direto.base.DeliveryApplication

/**
 * Reads what the intent that opened a screen says about the backend: an "api_base_url" extra
 * points the app's API at that host.
 */
object WebserviceHelper {

    @JvmStatic
    fun handleIntent(intent: Intent?) {
        // A missing or empty extra leaves the base URL unchanged; otherwise the text is used as
        // given.
        intent?.getStringExtra("api_base_url")?.takeIf { it.isNotEmpty() }?.let {
            DeliveryApplication.getInstance().apiBaseUrl = it
        }
    }
}
