package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties

/**
 * The cart of each store, kept on the device: its items, address, schedule and promotion.
 */
class CartRepository {

    // A store's cart; an empty one for a store that has none yet
    fun getCart(storeId: Long): LiveData<Cart> =
        Transformations.map(LocalStore.liveData<Cart?>(key(storeId), Cart::class.java)) { it ?: Cart(storeId, storeId) }

    /**
     * Follows every write to that store's cart.
     */
    fun cartLiveData(storeId: Long): LiveData<CartWithItems> =
        Transformations.map(getCart(storeId)) { CartWithItems(it, it.items) }

    /**
     * A store with none gets a new cart that is not stored until save; both of its ids are the
     * store id.
     */
    fun cart(storeId: Long): Cart = LocalStore.get(key(storeId), Cart::class.java) ?: Cart(storeId, storeId)

    /**
     * Stored under the cart's own storeId, or 0 when it has none.
     */
    fun save(cart: Cart) = LocalStore.put(key(cart.storeId ?: 0L), cart)

    // millis 0 orders now
    fun updateSchedule(storeId: Long, millis: Long, callback: (() -> Unit)? = null) {
        // Any value at or below 0 clears the schedule, not only 0.
        save(cart(storeId).apply { scheduledTime = millis.takeIf { it > 0L } })
        callback?.invoke()
    }

    fun addItem(storeId: Long, item: ItemWithProperties) {
        val cart = cart(storeId)
        // Appended even when an equal item is already there.
        save(cart.apply { items = items.orEmpty() + item })
    }

    fun removeItem(storeId: Long, uid: Long?) {
        val cart = cart(storeId)
        // Removes every item with that uid. A null uid removes the items whose item or uid is
        // null.
        save(cart.apply { items = items?.filterNot { it.item?.uid == uid } })
    }

    // After the order is placed: the items and promotions go, the address and schedule stay
    fun clear(storeId: Long) {
        save(cart(storeId).apply {
            items = null
            voucher = null
            primaryReward = null
            secondaryReward = null
        })
    }

    /**
     * One key per store, so each store keeps its own cart.
     */
    private fun key(storeId: Long) = "cart_$storeId"
}
