package com.ellenia.direto.repositories

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings

/**
 * The stores the app has opened: the current one comes from the server, and each is kept on the
 * device by its id.
 */
class StoreRepository(
    private val app: DeliveryApplication = DeliveryApplication.getInstance(),
    private val webservices: Webservices = DeliveryApplication.getWebservices()
) {

    constructor(app: Application, webservices: Webservices) : this(app as DeliveryApplication, webservices)

    /**
     * Fetches the current store (AppSettings.storeEncoded) of the brand and keeps it; without an
     * answer, the kept copy of that store, if any.
     */
    fun loadStore(brand: String, callback: (Store?) -> Unit) {
        val encoded = AppSettings.default.storeEncoded ?: ""
        webservices.storeInfo(brand, encoded)
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response ->
                val store = response.data?.takeIf { response.statusType == BaseResponseOld.Status.Success }
                // Only a Success answer with data is kept. Any other answer gives null and does
                // not fall back to the kept copy.
                if (store != null) save(store)
                callback(store)
            }, {
                // Used only when the request fails. The copy under the current storeId counts only
                // if its encoded name is the one asked for.
                callback(LocalStore.get<Store>(key(AppSettings.default.storeId), Store::class.java)?.takeIf { it.encodedName == encoded })
            })
    }

    /**
     * Null when the store is not kept; it follows every write of that store.
     */
    fun getStore(storeId: Long): LiveData<Store?> = LocalStore.liveData<Store?>(key(storeId), Store::class.java)

    // The current store
    fun loadStore(): LiveData<Store?> = getStore(AppSettings.default.storeId)

    fun getBasicStore(): LiveData<BasicStore> = findStore(AppSettings.default.storeId)

    /**
     * A store that is not kept maps to null.
     */
    fun findStore(storeId: Long): LiveData<BasicStore> =
        Transformations.map<Store?, BasicStore>(getStore(storeId)) { it?.let { store -> BasicStore.from(store) } }

    private fun save(store: Store) {
        // Sets the application's store as well as the copy kept on the device.
        app.store = store
        LocalStore.put(key(store.storeId), store)
    }

    private fun key(storeId: Long) = "store_$storeId"
}
