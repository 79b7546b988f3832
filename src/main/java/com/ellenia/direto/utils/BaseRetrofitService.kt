package com.ellenia.direto.utils

import android.provider.Settings
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client of one host: JSON through Gson, calls as Rx observables, and the
 * headers and client that the subclass sets up.
 */
abstract class BaseRetrofitService<T>(private val endpoint: String) {

    var service: T? = null

    abstract fun createInterceptor(appPreferences: AppPreferences, androidId: String?): Interceptor

    abstract fun createOkHttpClient(interceptor: Interceptor): OkHttpClient

    /**
     * Each call builds a new Retrofit and client, reading the device id and preferences anew.
     */
    fun retrofit(): Retrofit {
        val app = DeliveryApplication.getInstance()
        // May be null; it is handed to createInterceptor as it is.
        val androidId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        return Retrofit.Builder()
            .baseUrl(endpoint)
            .client(createOkHttpClient(createInterceptor(AppPreferences.getInstance(), androidId)))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
    }
}
