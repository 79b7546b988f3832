package com.ellenia.direto.viewmodel.data

/**
 * One cart item as the cart screens show it: title, formatted price, options text and the reason
 * it can't be ordered now, if any.
 */
data class OrderSummaryData(
    val title: String,
    val price: String,
    val options: String,
    val uid: Long?,
    val error: OrderSummaryItemError?
) {
    /**
     * A null error means the item can be ordered; each value names one reason it can't.
     */
    enum class OrderSummaryItemError {
        UNAVAILABLE_NOW,
        UNAVAILABLE_STATUS,
        UNAVAILABLE_DELIVERY,
        UNAVAILABLE_TAKEOUT
    }
}
