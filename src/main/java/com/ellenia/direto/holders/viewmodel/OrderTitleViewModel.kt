/*
 * Exposes an OrderTitle item's title as LiveData, taken once from the item.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

class OrderTitleViewModel(item: OrderData.OrderTitle) : BaseViewModel() {
    val title = MutableLiveData<String>(item.title)
}
