package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.CheckoutResponse
import com.ellenia.direto.utils.AppSettings
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Locale
import rx.Observable

/**
 * The user's orders at the current store: placed and listed through the server; the ones listed
 * are kept on the device, where a push can update their status.
 */
class OrderRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    private val settings: AppSettings
        get() = AppSettings.default

    /**
     * Places the cart's order, paid as payment says. deliveryFee is the fee the user was shown
     * (the server refuses the order when it changed); notes and invoice default to the cart's
     * notes and document. The cart's items and promotion are cleared once the order is placed.
     */
    fun placeOrder(cart: CartWithItems, payment: PaymentOrder, deliveryFee: Double?, notes: String?, invoice: Invoice?): Observable<CheckoutResponse> {
        // The body starts from the payment's own fields. A property added later under the same
        // name replaces the payment's.
        val body = LocalStore.gson.toJsonTree(payment).asJsonObject
        body.add("items", JsonArray().apply { cart.items?.forEach { add(line(it)) } })
        val details = cart.cart
        // No address, or a pickup address, is takeout, and then no address is sent.
        val takeout = details?.address == null || details.address?.isPickup == true
        body.addProperty("takeout", takeout)
        if (!takeout) body.add("address", LocalStore.gson.toJsonTree(details?.address))
        // Formatted with Locale.US so the digits stay ASCII. It uses the device's time zone.
        details?.scheduleDate()?.let { body.addProperty("scheduled_at", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(it.time)) }
        if (details?.hasVoucher() == true) body.addProperty("voucher_code", details.voucher?.code)
        // A secondary reward goes before the primary one, and only one reward_id is sent.
        val reward = details?.secondaryReward?.takeIf { details.hasSecondaryReward() } ?: details?.primaryReward?.takeIf { details.hasPrimaryReward() }
        reward?.let { body.addProperty("reward_id", it.id) }
        deliveryFee?.let { body.addProperty("delivery_fee", it) }
        (notes ?: details?.notes)?.let { body.addProperty("notes", it) }
        (invoice ?: details?.invoice)?.document?.let { body.addProperty("document", it) }
        details?.dropoffId?.let { body.addProperty("dropoff_id", it) }
        // installmentCount, else split, else 1.
        payment.getCard()?.let { body.addProperty("installments", it.installmentCount ?: it.split ?: 1) }
        // The cart is cleared only on a Success answer, before the subscriber sees it, under the
        // cart's store or else the current one.
        return webservices.checkout(settings.brand, settings.storeEncoded ?: "", body)
            .doOnNext { if (it.statusType == BaseResponseOld.Status.Success) CartRepository().clear(details?.storeId ?: settings.storeId) }
            .compose(DefaultSchedulers.transformer())
    }

    // An item as the server prices it: its amount, the options chosen in each property, the flavours
    private fun line(item: ItemWithProperties): JsonObject = LocalStore.gson.toJsonTree(item.item).asJsonObject.apply {
        // Null properties or items are sent as empty arrays.
        add("properties", LocalStore.gson.toJsonTree(item.properties.orEmpty()))
        add("items", LocalStore.gson.toJsonTree(item.items.orEmpty()))
    }

    /**
     * The order is kept under storeId when it names no store itself.
     */
    fun getLastOrder(storeId: Long): Observable<Order?> =
        webservices.lastOrder(settings.brand, settings.storeEncoded ?: "")
            .map { it.data }
            .doOnNext { order -> order?.let { save(listOf(it), storeId) } }
            .compose(DefaultSchedulers.transformer())

    // A page (from 1) of the user's orders, 5 to a page, newest first; null when it can't be had
    fun getLastOrders(page: Int, callback: (List<Order>?) -> Unit) {
        webservices.orders(settings.brand, settings.storeEncoded ?: "", page, 5)
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response ->
                response.data?.let { save(it, settings.storeId) }
                // Kept on the device before the callback runs. A response without data is passed
                // on as null.
                callback(response.data)
            }, { callback(null) })
    }

    /**
     * Null when the request fails or the answer has no data.
     */
    fun fetch(orderId: Long, callback: (CompleteOrder?) -> Unit) {
        webservices.order(settings.brand, settings.storeEncoded ?: "", orderId)
            .compose(DefaultSchedulers.transformer())
            .subscribe({ callback(it.data) }, { callback(null) })
    }

    /**
     * Null until the order is kept; it follows every write to the kept orders.
     */
    fun getOrder(id: Long): LiveData<Order> = Transformations.map<List<Order>, Order>(orders()) { list -> list?.firstOrNull { it.orderId == id } }

    fun update(order: Order) = save(listOf(order), order.storeId ?: settings.storeId)

    fun orderDao() = OrderDao()

    inner class OrderDao {
        // The store's newest orders kept on the device
        fun getIds(storeId: Long, limit: Int): LiveData<List<Order>> = Transformations.map(orders()) { list ->
            list.orEmpty().filter { it.storeId == storeId }.sortedByDescending { it.orderId }.take(limit)
        }
    }

    /**
     * Orders of every store share this one key.
     */
    private fun orders(): LiveData<List<Order>> = LocalStore.liveData(ORDERS, listType)

    private fun save(orders: List<Order>, storeId: Long) {
        // Changes the given orders: those without a store take storeId.
        orders.forEach { if (it.storeId == null) it.storeId = storeId }
        val ids = orders.map { it.orderId }
        // Kept orders with the same ids are replaced and the new ones go last.
        LocalStore.put(ORDERS, LocalStore.get<List<Order>>(ORDERS, listType).orEmpty().filterNot { it.orderId in ids } + orders)
    }

    private val listType = object : TypeToken<List<Order>>() {}.type

    companion object {
        private const val ORDERS = "orders"
    }
}
