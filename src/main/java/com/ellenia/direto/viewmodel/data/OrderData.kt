/*
 * Sealed rows of an order's page; being CommonAdapterItem, they can sit in one list with the
 * PromotionData cards.
 */
package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Item

/**
 * The rows of an order's page, top to bottom.
 */
sealed class OrderData : CommonAdapterItem {

    // Where the order stands; for a pickup, the store's address and where it lies
    class OrderStatus(
        val status: BasicOrder.StatusType,
        val reason: String?,
        val address: Address?,
        val latitude: Double?,
        val longitude: Double?,
        val time: String?,
        val isFutureOrder: Boolean,
        val isOnline: Boolean,
        val isTakeOut: Boolean
    ) : OrderData()

    class OrderTitle(val title: String) : OrderData()

    class OrderId(val id: Long?) : OrderData()

    class OrderItem(val item: Item) : OrderData()

    /**
     * Every amount is nullable, so the footer can be built from an order that lacks any of them.
     */
    class OrderFooter(
        val orderId: Long?,
        val subtotal: Double?,
        val discount: Double?,
        val deliveryFee: Double?,
        val total: Double?,
        val observation: String?,
        val hasInterest: Boolean,
        val coupon: String?
    ) : OrderData()

    /**
     * Only method and icon are required; the split, fee, installment value and card digits may be
     * null.
     */
    class OrderPaymentMethod(
        val isTakeout: Boolean,
        val isPaidThroughApp: Boolean,
        val method: String,
        val icon: Int,
        val split: Int?,
        val fee: Double?,
        val installmentValue: Double?,
        val lastNum: String?
    ) : OrderData()

    /**
     * isTakeout is a nullable Boolean, so a caller may leave the delivery mode unknown.
     */
    class OrderAddress(val address: String, val isTakeout: Boolean?) : OrderData()

    class OrderContactChannels(val channels: List<ContactChannel>) : OrderData()

    /**
     * Holds no fields: the row's presence alone brings the six-hour points notice.
     */
    class OrderPromotionPeriodSixHours : OrderData()
}
