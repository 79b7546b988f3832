/*
 * Provides the Retrofit TrackServices client for the host that DeliveryApplication.host returns
 * for "direto.track_url". It extends BaseRetrofitService and supplies that base class with a
 * request interceptor and an OkHttp client built around it. getTrackService creates the service
 * through retrofit() on the first call and keeps it in the inherited service field for later
 * calls. Every request passes through the interceptor, which adds device and app-version headers.
 */
package com.ellenia.direto.utils

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.TrackServices
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.mahaloPoke.BuildConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

class TrackServiceRetrofit(private val application: Application) : BaseRetrofitService<TrackServices>(DeliveryApplication.host("direto.track_url")) {

    fun getTrackService(): TrackServices {
        // The first call creates the service and later calls return the same instance.
        if (service != null) return service!!
        service = retrofit().create(TrackServices::class.java)
        return service!!
    }

    override fun createInterceptor(appPreferences: AppPreferences, androidId: String?): Interceptor {
        return Interceptor {
            val request: Request = it.request()
            val builder: Request.Builder = request.newBuilder()

            // The device id header is added only when an id is present and non-empty.
            if (androidId != null && androidId.isNotEmpty()) {
                builder.header("X-Android-Id", androidId)
            }

            // If the app's own package cannot be found, the error is logged and both version
            // headers are left out. The request still goes ahead.
            try {
                val myAppPackageName = application.packageName
                val packageManager = application.packageManager
                val packageInfo = packageManager.getPackageInfo(myAppPackageName, 0)
                val versionName = packageInfo.versionName

                // The result looks like "okhttp android-<release> <applicationId>-<versionName>".
                // The OS release and the application id pass through TextHelper.sanitize, but
                // versionName does not.
                builder.header("User-Agent", "okhttp android-" + TextHelper.sanitize(Build.VERSION.RELEASE) + " " + TextHelper.sanitize(BuildConfig.APPLICATION_ID) + "-" + versionName)
                builder.header("X-App-Version", versionName)
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e, "error trying to get app version")
            }

            // Every request is sent on with the rebuilt headers, including when the version lookup
            // failed.
            return@Interceptor it.proceed(builder.build())
        }
    }

    override fun createOkHttpClient(interceptor: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // As an application interceptor it runs once for each call, before OkHttp's own redirect
        // and retry handling.
        builder.interceptors().add(interceptor)
        builder.networkInterceptors()

        return builder.build()
    }

}
