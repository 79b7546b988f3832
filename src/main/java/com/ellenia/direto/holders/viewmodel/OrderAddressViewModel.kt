/*
 * Picks an order's address line: the takeout label when isTakeout is true, otherwise the address
 * text, so a null isTakeout is treated like delivery.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.mahaloPoke.R

class OrderAddressViewModel(item: OrderData.OrderAddress) : BaseViewModel() {
    private val orderAddress = item

    val addressText = MutableLiveData<String>()

    init {
        addressText.value = if (item.isTakeout == true) { app.getString(R.string.takeout) } else { item.address }
    }
}
