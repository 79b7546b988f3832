package com.ellenia.direto.utils

import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the last answer of each GET so it can be shown offline. On the network (where the chain
 * has a connection) every answer is stored but checked again on the next call; when a call can't
 * reach the network, the stored answer is given instead.
 */
class CacheInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // OkHttp gives a connection only to network interceptors, so this branch runs only when
        // installed as one.
        if (chain.connection() != null) {
            return chain.proceed(request).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build()
        }
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            // Only a GET falls back to the cache; other failed calls rethrow.
            if (request.method() != "GET") throw e
            // With nothing stored, FORCE_CACHE answers 504 instead of throwing.
            chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
        }
    }
}
