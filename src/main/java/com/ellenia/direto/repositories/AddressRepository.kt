package com.ellenia.direto.repositories

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.AppSettings
import com.google.gson.reflect.TypeToken
import rx.Observable

/**
 * The address each store's cart goes to (a takeout address for pickup), and the addresses the
 * user keeps for a store, on the device.
 */
class AddressRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    constructor(app: Application, webservices: Webservices) : this(webservices)

    private val cartRepository = CartRepository()

    fun getAddress(storeId: Long): LiveData<Address?> = Transformations.map(cartRepository.getCart(storeId)) { it.address }

    fun saveAddress(address: Address, storeId: Long, callback: () -> Unit = {}) {
        // The whole stored cart is written again with the new address. The callback runs once the
        // write is queued.
        cartRepository.save(cartRepository.cart(storeId).apply { this.address = address })
        callback()
    }

    // Checks the cart's address with the store again, keeping the delivery fee it has now
    fun refreshAddress(storeId: Long): Observable<Address?> {
        // A cart with no address emits a single null without a request.
        val address = cartRepository.cart(storeId).address ?: return Observable.just(null)
        val settings = AppSettings.default
        return webservices.setAddress(settings.brand, settings.storeEncoded ?: "", "0", false, address.toParams("address"))
            .map { response -> response.data?.address?.let { address.copy(id = it.id ?: address.id, deliveryFee = it.deliveryFee) } }
            .doOnNext { checked -> if (checked != null) saveAddress(checked, storeId) }
            .compose(DefaultSchedulers.transformer())
    }

    /**
     * No kept list gives an empty one.
     */
    fun addressesForStore(storeId: Long): LiveData<List<Address>> =
        Transformations.map(LocalStore.liveData<List<Address>?>(key(storeId), listType)) { it.orEmpty() }

    // Adds the address to the store's list, replacing an equal one
    fun saveLocally(address: Address, storeId: Long, callback: (Address) -> Unit) {
        // Any kept address equal to this one is dropped and this one goes last, so it is listed
        // once.
        val addresses = LocalStore.get<List<Address>>(key(storeId), listType).orEmpty().filterNot { it == address }
        LocalStore.put(key(storeId), addresses + address)
        callback(address)
    }

    private fun key(storeId: Long) = "addresses_$storeId"

    /**
     * A TypeToken is needed because Gson cannot see a List's element type otherwise.
     */
    private val listType = object : TypeToken<List<Address>>() {}.type
}
