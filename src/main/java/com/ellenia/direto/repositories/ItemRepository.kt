/*
 * Finds a single item, by its uid, in the cart kept on the device for the current store.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.utils.AppSettings

/**
 * The items in the cart of the current store.
 */
class ItemRepository(private val cartRepository: CartRepository = CartRepository()) {

    /**
     * The store is fixed when this is called, and the value is null while no item in that cart has
     * the uid.
     */
    fun getCartItem(uid: Long): LiveData<ItemWithProperties?> =
        Transformations.map(cartRepository.getCart(AppSettings.default.storeId)) { cart ->
            cart.items?.firstOrNull { it.item?.uid == uid }
        }
}
