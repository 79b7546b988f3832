package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.data.PizzaItemData

/**
 * A flavour of the pizza: name, description and price, whether it can be had now and whether it
 * is chosen. A tap chooses or drops it.
 */
class PizzaItemViewModel(private val data: PizzaItemData.Item, private val parent: PizzaItemsViewModel) : BaseViewModel() {

    @JvmField
    val titleText = MutableLiveData<CharSequence>(data.item.name)
    @JvmField
    val detailText = MutableLiveData<CharSequence>(data.item.description)
    @JvmField
    val highlightText = MutableLiveData<CharSequence>(data.item.formatted_price)
    val imageUrl = MutableLiveData(ImageUrlHandler.buildUrl(data.item.cover_photo))
    /**
     * A flavour in short supply shows as unavailable but is still listed.
     */
    val available = MutableLiveData(!data.item.isShortSupply())
    val selected = MutableLiveData(data.selected)

    /**
     * Where the tap came from makes no difference. Choosing and dropping both go through the
     * parent's toggle, which owns the chosen set.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onClick(fromSearch: Boolean) {
        parent.toggleFlavor(data.item)
    }
}
