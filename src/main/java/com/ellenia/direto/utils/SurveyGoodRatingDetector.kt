package com.ellenia.direto.utils

import android.content.Intent
import android.net.Uri
import com.ellenia.direto.base.DeliveryApplication

/**
 * Watches the pages of the customer survey: a survey sent with a good rating ("rating" of 4 or 5
 * in the page address) invites the customer to rate the app in the app store.
 */
object SurveyGoodRatingDetector {

    private const val GOOD_RATING = 4

    @JvmStatic
    fun detect(url: String): Boolean {
        if (!url.contains("surveys")) return false
        val rating = Uri.parse(url).getQueryParameter("rating")?.toIntOrNull() ?: return false
        if (rating < GOOD_RATING) return false

        val context = DeliveryApplication.getInstance()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without an app store there is nothing to open
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}
