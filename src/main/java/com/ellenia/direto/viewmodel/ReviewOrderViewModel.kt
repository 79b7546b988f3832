package com.ellenia.direto.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.OrderSummaryData

/**
 * The cart's rows as the cart tab shows them, following the cart: each item with its price, its
 * options and the reason it can't be ordered for the cart's delivery mode and time, if any.
 */
class ReviewOrderViewModel : BaseViewModel() {

    private val cart = CartRepository().getCart(AppSettings.default.storeId)

    /**
     * Recomputed on each cart change, but only while someone observes this LiveData.
     */
    val orderSummaryData: LiveData<List<OrderSummaryData>> = Transformations.map(cart) { summaryOf(it) }

    companion object {
        // Availability is judged for the cart's delivery mode and scheduled time (now when none)
        fun summaryOf(cart: Cart): List<OrderSummaryData> {
            // A cart without an address counts as delivery.
            val takeout = cart.address?.isPickup == true
            // Lines without an item are dropped. The line's properties are written onto its item
            // before the summary is built, which changes that item.
            return cart.items.orEmpty().mapNotNull { line ->
                line.item?.apply { properties = line.properties.orEmpty() }?.buildOrderSummary(takeout, cart.scheduleDate())
            }
        }
    }
}
