/*
 * Holds an address's delivery fee and waiting times, and works out what delivery costs for a
 * subtotal. It is parcelled by hand, and the constructor reads the fields in writeToParcel's
 * order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * What delivering to an address costs: a fixed price, or a percentage of the subtotal.
 */
data class AddressDeliveryFee(
    @SerializedName("type")
    var type: String?,
    @SerializedName("price")
    var price: Double,
    @SerializedName("price_percent")
    var price_percent: Double?,
    @SerializedName("max_waiting_time")
    var maxWaitingTime: Int?,
    @SerializedName("min_waiting_time")
    var minWaitingTime: Int?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readDouble(),
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    // Takeout pays no delivery fee
    fun calculate(subtotal: Double, deliveryType: Cart.DeliveryType): Double = when {
        deliveryType == Cart.DeliveryType.Takeout -> 0.0
        // Only the exact type "FIXED" uses price. Any other type, including null, takes
        // price_percent of the subtotal: 10 percent of 80.0 is 8.0, and a null percent gives 0.0.
        type == "FIXED" -> price
        else -> subtotal * (price_percent ?: 0.0) / 100.0
    }

    /**
     * A percentage fee is never reported free here, even when its percent is 0 or missing.
     */
    fun isFreeFor(deliveryType: Cart.DeliveryType): Boolean =
        deliveryType == Cart.DeliveryType.Takeout || (type == "FIXED" && price == 0.0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeDouble(price)
        // writeValue keeps nulls, matching the readValue calls in the constructor.
        parcel.writeValue(price_percent)
        parcel.writeValue(maxWaitingTime)
        parcel.writeValue(minWaitingTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AddressDeliveryFee> {
        override fun createFromParcel(parcel: Parcel) = AddressDeliveryFee(parcel)

        override fun newArray(size: Int) = arrayOfNulls<AddressDeliveryFee?>(size)
    }
}
