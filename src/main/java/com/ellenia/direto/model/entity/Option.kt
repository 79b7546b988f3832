package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a property, with the amount of it the user picked.
 */
@Parcelize
data class Option(
    @SerializedName("id")
    var optionId: Long?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("price")
    var price: Double?,
    @SerializedName("amount")
    var amount: Int?,
    @SerializedName("status")
    var status: Status?,
    @SerializedName("availability")
    var availability: String?
) : Parcelable {

    // A null amount counts as one
    fun totalPrice(): Double = (price ?: 0.0) * (amount ?: 1)

    /**
     * Gson maps status by these names. A value outside them leaves status null rather than failing
     * the parse.
     */
    enum class Status {
        @SerializedName("ACTIVE")
        Active,
        @SerializedName("INACTIVE")
        Inactive,
        @SerializedName("SHORT_SUPPLY")
        ShortSupply
    }
}
