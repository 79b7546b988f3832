/*
 * Builds the order number text from the order_number string; an order without an id fills it with
 * "".
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.mahaloPoke.R

class OrderIdViewModel(item: OrderData.OrderId) : BaseViewModel() {
    val orderNumber = MutableLiveData<String>(app.getString(R.string.order_number, item.id?.toString() ?: ""))
}
