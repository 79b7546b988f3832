package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A pizza item with the flavours it can be made of; flavors holds the ones chosen.
 */
@Parcelize
data class Pizza(
    @SerializedName("item")
    var item: Item? = null,
    @SerializedName("savory_items")
    var savoryItems: List<Item>? = null,
    @SerializedName("sweet_items")
    var sweetItems: List<Item>? = null,
    @Transient
    var flavors: MutableList<Item> = mutableListOf()
) : Parcelable {

    /**
     * A null list and an empty one both mean no flavour of that kind is offered. Gson leaves the
     * transient flavors out.
     */
    fun hasSavoryItems(): Boolean = !savoryItems.isNullOrEmpty()

    fun hasSweetItems(): Boolean = !sweetItems.isNullOrEmpty()

    // One pizza's price without its flavours: the item's own price and chosen options
    fun calculateTotal(): Double =
        item?.copy(amount = 1, pizzaSetting = null, items = emptyList())?.calculatePrice() ?: 0.0
}
