package com.ellenia.direto.base

import android.app.Application
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.services.NotificationService
import com.ellenia.direto.utils.WebserviceRetrofit
import com.facebook.FacebookSdk
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp

/**
 * The application class: holds the one instance that the app reads its resources and settings
 * through, the client of the backend, the store being shown and its menu.
 */
open class DeliveryApplication : Application() {

    /**
     * The API host the brand's answer names; until then (or when it names none) the one of the
     * direto.api_url setting.
     */
    var apiBaseUrl: String? = null
        set(value) {
            // A changed base URL drops the client, so the next read of webservices builds one on
            // the new host. Setting the same value keeps the client.
            if (field != value) webserviceRetrofit = null
            field = value
        }

    private var webserviceRetrofit: WebserviceRetrofit? = null

    /**
     * Built on first read from apiBaseUrl, or from the direto.api_url setting while apiBaseUrl is
     * null.
     */
    val webservices: Webservices
        get() = (webserviceRetrofit ?: WebserviceRetrofit(this, apiBaseUrl ?: host("direto.api_url"))
            .also { webserviceRetrofit = it }).webservices()

    val cartRepository: CartRepository by lazy { CartRepository() }

    // The store whose menu is open
    var store: Store? = null

    /**
     * Empty until setCategories is called. Held only in memory, so it is lost with the process.
     */
    private var categories: List<Category> = emptyList()

    override fun onCreate() {
        super.onCreate()
        // Assigned first so getInstance already works for everything the following calls reach,
        // such as AppPreferences.getInstance.
        instance = this
        // What the libraries' providers start on a device: the Facebook SDK, whose cache directory
        // the API client uses, and Firebase, from the project settings in the app's resources
        FacebookSdk.sdkInitialize(this)
        FirebaseApp.initializeApp(this)
        // The cached Flutter engine of the loyalty screens, and the channels pushes are posted on
        FlutterHelper.getInstance().initEngine()
        NotificationService.createNotificationChannels(this)
    }

    fun getCategories(): List<Category> = categories

    /**
     * Replaces the whole list.
     */
    fun setCategories(categories: List<Category>) {
        this.categories = categories
    }

    // The delivery areas are drawn on a map, which needs Google Play services
    val isDeliveryAreaEnabled: Boolean
        get() = isPlayServicesAvailable()

    /**
     * True only for SUCCESS. Missing, disabled or outdated services all count as unavailable.
     */
    fun isPlayServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

    companion object {
        /**
         * Reading this before onCreate throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: DeliveryApplication

        @JvmStatic
        fun getInstance(): DeliveryApplication = instance

        /**
         * The same client as the instance's webservices property, rebuilt when apiBaseUrl changes.
         */
        fun getWebservices(): Webservices = instance.webservices

        /**
         * The base URL a setting names: the system property direto.api_url (the backend) or
         * direto.track_url (the analytics host); this machine when it is not set.
         */
        @JvmStatic
        fun host(setting: String): String = System.getProperty(setting) ?: "http://127.0.0.1:8080/"
    }
}
