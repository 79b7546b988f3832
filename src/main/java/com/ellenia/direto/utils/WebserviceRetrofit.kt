/*
 * Builds the Retrofit implementation of Webservices once and reuses it, and supplies the OkHttp
 * client and header interceptor that the base class asks for through its overridable create
 * methods. webservices() returns the stored service, or creates one from the base class's
 * retrofit() and stores it before returning. The client gets a disk cache, one-minute timeouts and
 * the cache interceptor, followed by the interceptor passed in. The interceptor built here copies
 * each outgoing request and adds device, token and version headers before sending it on.
 */
package com.ellenia.direto.utils

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.helpers.TextHelper
import com.facebook.FacebookSdk
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import timber.log.Timber

class WebserviceRetrofit(private val application: Application, endpoint: String) :
    BaseRetrofitService<Webservices>(endpoint) {

    fun webservices(): Webservices {
        this.service?.apply {
            return this
        }
        return retrofit().create(Webservices::class.java).apply { this@WebserviceRetrofit.service = this }
    }

    override fun createOkHttpClient(interceptor: Interceptor): OkHttpClient =
        OkHttpClient.Builder().apply {
            // 10L * 1024 * 1024 is 10,485,760 bytes of response cache, kept in the Facebook SDK's
            // cache directory.
            val cacheDirectory = Cache(FacebookSdk.getCacheDir(), 10L * 1024 * 1024)
            val cacheInterceptor = CacheInterceptor()
            cache(cacheDirectory)
            connectTimeout(1, TimeUnit.MINUTES)
            readTimeout(1, TimeUnit.MINUTES)
            writeTimeout(1, TimeUnit.MINUTES)
            // Order matters: as an application interceptor the cache interceptor runs before the
            // header interceptor, and it is also registered as a network interceptor so it sees
            // the requests that actually reach the network.
            interceptors().add(cacheInterceptor)
            interceptors().add(interceptor)
            networkInterceptors().add(cacheInterceptor)
        }.build()

    override fun createInterceptor(appPreferences: AppPreferences, androidId: String?) =
        object : Interceptor {

            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val requestBuilder = request.newBuilder()
                // A missing token reads as empty, and an empty token leaves X-User-Token off the
                // request, as does a null or empty device id for X-Android-Id.
                val token = appPreferences.getStringOrDefault("token", "")
                if (!androidId.isNullOrEmpty())
                    requestBuilder.header("X-Android-Id", androidId)
                if (token.isNotEmpty())
                    requestBuilder.header("X-User-Token", token)

                // If the package lookup fails, the error is only logged: the request still
                // proceeds, just without User-Agent and X-App-Version.
                try {
                    val appVersionName =
                        application.packageManager.getPackageInfo(application.packageName, 0).versionName

                    // The result has three space-separated parts: "okhttp", then "android-" with
                    // the normalized OS release, then the normalized package text and the version
                    // name joined by a hyphen.
                    val userAgent = String.format(
                        "okhttp %s %s-%s",
                        "android-" + TextHelper.normalize(Build.VERSION.RELEASE),
                        TextHelper.normalize("com.ellenia.sampleShop"),
                        appVersionName
                    )

                    requestBuilder.header("User-Agent", userAgent)

                    requestBuilder.header("X-App-Version", appVersionName)

                } catch (e: PackageManager.NameNotFoundException) {
                    Timber.e(e, "error trying to get app version")
                }

                val builder = requestBuilder.build()
                return chain.proceed(builder)
            }
        }
}
