package com.ellenia.direto.base

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The analytics host: one event (category, action and its parameters) per call.
 */
interface TrackServices {

    /**
     * Returns a Call rather than an Observable, so nothing is sent until it is executed or
     * enqueued.
     */
    @POST("events")
    fun track(@Body event: Map<String, @JvmSuppressWildcards Any?>): Call<ResponseBody>
}
