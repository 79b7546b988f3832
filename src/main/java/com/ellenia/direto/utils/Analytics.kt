package com.ellenia.direto.utils

import com.ellenia.direto.base.DeliveryApplication
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Sends the app's events (a category, an action and their parameters) to the analytics host; the
 * callers know it under several names, all the same event. An event that can't be sent is only
 * logged.
 */
class Analytics {

    /**
     * Lazy, so the track service is built at the first event rather than when Analytics is made.
     */
    private val trackServices by lazy { TrackServiceRetrofit(DeliveryApplication.getInstance()).getTrackService() }

    fun logEvent(category: String, action: String, params: Map<String, Any?>? = null) {
        // Missing params go out as an empty map, so every event carries all three keys.
        val event = mapOf("category" to category, "action" to action, "params" to (params ?: emptyMap<String, Any?>()))
        trackServices.track(event).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The body is closed unread so OkHttp can release the connection.
                response.body()?.close()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A failed event is not retried.
                Timber.w(t, "event %s/%s not sent", category, action)
            }
        })
    }

    fun track(category: String, action: String, params: Map<String, Any?>? = null) = logEvent(category, action, params)

    fun trackEvent(category: String, action: String, params: Map<String, Any?>? = null) = logEvent(category, action, params)

    // The screens' steps are logged as events too (navigator().navigate, navController().safeNavigate)
    fun navigate(category: String, action: String, params: Map<String, Any?>? = null) = logEvent(category, action, params)

    fun safeNavigate(category: String, action: String, params: Map<String, Any?>? = null) = logEvent(category, action, params)
}
