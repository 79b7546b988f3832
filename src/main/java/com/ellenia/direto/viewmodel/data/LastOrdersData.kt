package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder

/**
 * The rows of the order history: a day's title, then that day's orders.
 */
sealed class LastOrdersData {

    /**
     * title heads the orders that follow it until the next Divider.
     */
    class Divider(val title: String) : LastOrdersData()

    class OrderInfo(
        val orderId: Long,
        var hasComment: Boolean,
        var status: BasicOrder.StatusType,
        var statusLabel: String,
        val canceled: Boolean,
        val priceValue: Double,
        val takeout: Boolean = false,
        val address: String? = null
    ) : LastOrdersData() {
        /**
         * id and number both return orderId, and price returns priceValue.
         */
        val id: Long
            get() = orderId
        val number: Long
            get() = orderId
        val price: Double
            get() = priceValue
        // A scheduled order is flagged
        val flag: Boolean
            get() = hasComment
    }
}
