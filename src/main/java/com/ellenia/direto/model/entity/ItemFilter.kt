/*
 * Holds the ordering-channel type of an item as the server sends it; FilterType lists the known
 * channels by their wire string.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An ordering channel an item is offered on.
 */
@Parcelize
data class ItemFilter(
    @SerializedName("type")
    var type: String?
) : Parcelable {

    /**
     * value is compared with the raw type string; CategoriesList.getFiltered passes one of these
     * entries to Item.hasFilter.
     */
    enum class FilterType(val value: String) {
        Takeout("TAKEOUT"),
        Table("TABLE"),
        Delivery("DELIVERY"),
        PDV("PDV"),
        Unknown("")
    }
}
