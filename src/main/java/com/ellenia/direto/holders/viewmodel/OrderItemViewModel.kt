package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

/**
 * An ordered item as the cart showed it: amount and name, the options chosen, the price.
 */
class OrderItemViewModel(item: OrderData.OrderItem) : BaseViewModel() {
    /**
     * Built once, when the view model is made; later changes to the item do not show.
     */
    private val summary = item.item.buildOrderSummary()

    val title = MutableLiveData<String>(summary.title)
    val description = MutableLiveData<String>(summary.options)
    val price = MutableLiveData<String>(summary.price)
}
