package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.PizzaItemData

// A section title of the flavours list
class PizzaItemCategoryViewModel(category: PizzaItemData.Category) : BaseViewModel() {

    /**
     * Starts as the category's title; nothing here changes it afterwards.
     */
    val title = MutableLiveData(category.title)
}
