/*
 * Exposes a last-orders divider's title as LiveData, set once when the model is built.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData

class LastOrderDividerViewModel(item: LastOrdersData.Divider) : BaseViewModel() {
    val title = MutableLiveData<String>(item.title)
}
