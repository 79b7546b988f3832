/*
 * Drives the startup screen. It requests the brand named by the BRAND resource, copies the
 * response into the shared AppSettings.default and app.apiBaseUrl, and then either shows brand
 * info or navigates. The path runs fetchBrand → handleBrandResponse → resolveStore, which ends in
 * selectStore, fetchStoreInfo or openStoreList, and each branch posts an Intent to navigate.
 * resolveStore reads the storeEmpty, storeEncoded and brand values written earlier, so it must run
 * after handleBrandResponse. init does not start the request: fetchBrand runs from clickListener,
 * from onActivityResult with code 400, or from an outside caller.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.firebase.messaging.FirebaseMessaging
import rx.Subscription

/**
 * Startup screen logic: it loads the brand, then navigates to a store or to the store list through
 * navigate.
 */
class MainAddressViewModel : BaseViewModel() {

    companion object {
        /**
         * A non-success status posts the response message, or the generic error when there is
         * none, and stops there. On success the base URL, brand and AppSettings values are written
         * before any store is resolved.
         */
        @JvmStatic fun handleBrandResponse(model: MainAddressViewModel, response: BrandInfoResponse) {
            if (response.statusType != BaseResponseOld.Status.Success)
                model.errorMessage.postValue(response.message ?: app.getString(R.string.generic_error))
            else {
                app.apiBaseUrl = response.data?.apiBaseUrl
                model.errorMessage.postValue(null)
                model.brand = response.data?.brand
                model.brand?.let {brand ->
                    AppSettings.default.storeEmpty = (brand.stores?.size ?: 0) > 1 && AppPreferences.getInstance().getDefaultStore(DeliveryApplication.getInstance()).isEmpty()
                    AppSettings.default.color = brand.brandSettings?.toColor() ?: Color.BLACK
                    AppSettings.default.brand = brand.encoded_name
                }
                // The brand id is used both for the messaging topic "brand-<id>" and as
                // AppSettings timestamp.
                model.brand?.id?.let {
                    FirebaseMessaging.getInstance().subscribeToTopic("brand-$it")
                    AppSettings.default.timestamp = it
                }
                // A false or missing showBrandInfo goes straight to store resolution. Otherwise
                // the brand content is shown, and logoIsSquare defaults to true.
                if (model.brand?.brandSettings?.showBrandInfo != true)
                    model.resolveStore()
                else {
                    model.hideLoading()
                    model.contentVisibility.postValue(View.VISIBLE)
                    model.brandInfo.postValue(BrandInfo(model.brand?.name, AppSettings.default.color, model.brand?.logoPhoto, model.brand?.brandSettings?.logoIsSquare ?: true))
                }
            }
        }
    }

    /**
     * Webservices is resolved on first use, not at construction.
     */
    private val webservicesLazy = lazy { DeliveryApplication.getWebservices() }
    private val webservices: Webservices get() = webservicesLazy.value
    var brand: Brand? = null

    val loadingVisibility = MutableLiveData<Int>()
    val contentVisibility = MutableLiveData<Int>()
    val errorMessageRes = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    val brandInfo = MutableLiveData<BrandInfo>()
    val clickListener = View.OnClickListener { _ -> fetchBrand() }

    /**
     * This holds only the latest brand request and is cancelled in onCleared.
     */
    private var subscription: Subscription? = null

    init {
        loadingVisibility.value = View.VISIBLE
        contentVisibility.value = View.GONE
        errorMessageRes.value = null
        AppSettings.default.storeEncoded = null
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.unsubscribe()
    }

    /**
     * Request code 400 refetches the brand whatever the result code is.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        when (requestCode) {
            400 -> fetchBrand()
        }
    }

    /**
     * Each call replaces the stored subscription. A thrown request error sets errorMessageRes,
     * while an error status arrives through handleBrandResponse in errorMessage.
     */
    fun fetchBrand() {
        subscription = webservices.brandInfo(app.getString(R.string.BRAND))
                .compose(DefaultSchedulers.transformer())
                .subscribe({
                    handleBrandResponse(this@MainAddressViewModel, it)
                }, {
                    errorMessageRes.postValue(R.string.brand_info_error)
                })
    }

    private fun hideLoading() {
        loadingVisibility.postValue(View.GONE)
    }

    /**
     * lastEncoded falls back to the STORE resource when nothing is saved, and the brand's first
     * store is the fallback choice.
     */
    private fun resolveStore() {
        val configuredStore = app.getString(R.string.STORE)
        val lastEncoded = AppPreferences.getInstance().getStringOrDefault("last_store_encoded", app.getString(R.string.STORE))
        val defaultStore = AppPreferences.getInstance().getDefaultStore(DeliveryApplication.getInstance())
        val isBrand = brand?.brandSettings?.type == "BRAND"
        var store: Store? = brand?.stores?.firstOrNull()

        // Without a configured store the list is shown unless a last used store can be restored
        if (AppSettings.default.storeEmpty && configuredStore.isEmpty() && (lastEncoded.isNullOrEmpty() || isBrand)) {
            openStoreList()
            return
        }

        // A configured store takes priority, using the saved default store if there is one, then
        // the last used store, then the first store. An encoded name missing from the brand's list
        // is fetched remotely with the first store as fallback. For example, configured "x" absent
        // from the list calls fetchStoreInfo("x", false, first), and a request error selects
        // first.
        if (store != null) {
            val firstStore: Store = store
            if (configuredStore.isNotEmpty()) {
                AppSettings.default.storeEncoded = if (defaultStore.isNullOrEmpty()) configuredStore else defaultStore
                // The elvis return leaves resolveStore here, so selectStore below is skipped.
                store = brand?.stores?.find { it.encodedName == AppSettings.default.storeEncoded } ?: return fetchStoreInfo(AppSettings.default.storeEncoded, false, firstStore)
            } else if (!lastEncoded.isNullOrEmpty()) {
                AppSettings.default.storeEncoded = lastEncoded
                // Here a failed fetch opens the store list when storeEmpty is set.
                store = brand?.stores?.find { it.encodedName == AppSettings.default.storeEncoded } ?: return fetchStoreInfo(AppSettings.default.storeEncoded, AppSettings.default.storeEmpty, firstStore)
            }
            selectStore(store)
        } else openStoreList()
    }

    private fun openStoreList() {
        val intent = IntentsFactory.createBrandIntent(app)
        // CLEAR_TASK together with NEW_TASK removes the startup screen from the task before the
        // list opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        navigate.postValue(intent)
    }

    private fun selectStore(store: Store) {
        // The shared settings are updated before the store intent is built.
        AppSettings.default.storeEncoded = store.encodedName
        AppSettings.default.color = Color.parseColor(store.settings.color)
        AppSettings.default.storeId = store.storeId

        val intent = IntentsFactory.createStoreIntent(app, store)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        navigate.postValue(intent)
    }

    /**
     * Loading is hidden on success or error. A non-success status or null data does nothing more,
     * and only a thrown error falls back to the list or to defaultStore.
     */
    private fun fetchStoreInfo(encodedStore: String?, showsList: Boolean, defaultStore: Store?) {
        webservices.storeInfo(AppSettings.default.brand, encodedStore ?: "")
                .compose(DefaultSchedulers.transformer())
                .doOnTerminate { hideLoading() }
                .subscribe({
                    if (it.statusType != BaseResponseOld.Status.Success) return@subscribe
                    it.data?.let { this.selectStore(it) }
                }, {
                    if (showsList)
                        openStoreList()
                    else
                        defaultStore?.let { selectStore(it) }
                })
    }

    /**
     * Holds the values for the brand info content shown when showBrandInfo is true.
     */
    data class BrandInfo(val name: String?, val color: Int, val logo: String?, val logoIsSquare: Boolean)

}
