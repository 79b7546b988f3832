package com.ellenia.direto.presenters

import com.ellenia.direto.logic.AddressCalculator
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import rx.Observable

/**
 * The sums of the current store's cart as the payment screens show and send them: subtotal,
 * discount, the delivery fee (free above the store's minimum) and the total.
 */
class PayFlowFeeCalculator(
    private val cartRepository: CartRepository = CartRepository(),
    val storeRepository: StoreRepository = StoreRepository(),
    private val appSettings: AppSettings = AppSettings.default,
    private val addressCalculator: AddressCalculator = AddressCalculator(AddressRepository())
) {

    /**
     * Each call reads the saved cart of the current storeId again, so every sum below uses the
     * latest cart.
     */
    fun cart(): CartWithItems = cartRepository.cart(appSettings.storeId).let { CartWithItems(it, it.items) }

    /**
     * Without a store or its setting, 0.0 is passed as the free-delivery minimum.
     */
    fun deliveryFee(store: Store?): Double = cart().getDeliveryFee(store?.settings?.freeDeliveryMinimum ?: 0.0)

    fun discount(): Double = cart().discount

    /**
     * Discounted subtotal plus fee. For example, 50.0 with a 5.0 fee gives 55.0 when the fee is
     * counted, and 50.0 when it isn't.
     */
    fun total(store: Store?, withDeliveryFee: Boolean): Double =
        cart().discountedSubtotal + if (withDeliveryFee) deliveryFee(store) else 0.0

    fun cartDetails(store: Store?): CartDetails {
        val cart = cart()
        val splitting = store?.splittingConfig
        // A pickup address is sent as null. Without a splitting config, splitting is off and the
        // maximum is 1.
        return CartDetails(
            total(store, true),
            cart.subtotal,
            deliveryFee(store),
            cart.discount,
            splitting?.enabled == true,
            splitting?.maxInstallments ?: 1,
            cart.cart?.address?.takeIf { !it.isPickup }
        )
    }

    // The cart's address with the fee the store charges now
    fun refreshDeliveryFee(): Observable<*> = addressCalculator.refreshAddress(appSettings.storeId)
}
