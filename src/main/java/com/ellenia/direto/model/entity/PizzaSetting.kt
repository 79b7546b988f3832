package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * How a pizza is put together: how many flavours it takes and how their prices make its price.
 */
@Parcelize
data class PizzaSetting(
    @SerializedName("calculation_type")
    var calculationTypeString: String?,
    @SerializedName("flavor_count")
    var flavorCount: Int?,
    @SerializedName("max_flavors")
    var maxFlavors: Int?
) : Parcelable {

    // Null or an unknown value gives null: the flavours' prices are then not counted
    fun calculationType(): CalculationType? = CalculationType.values().firstOrNull { it.value == calculationTypeString }

    /**
     * Matched against calculationTypeString case-sensitively, so "sum" gives null. These are the
     * same values as Property.CalculationType, but it is a separate type.
     */
    enum class CalculationType(val value: String) {
        Min("MIN"),
        Sum("SUM"),
        Average("AVERAGE"),
        Max("MAX")
    }
}
