/*
 * A store's settings, read from JSON by Gson and passed between screens as a Parcel; the
 * hand-written constructor and writeToParcel must agree on all eight fields, in the same order and
 * with the same read and write calls.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A store's own settings. Parcelable by hand: writeToParcel and the Parcel constructor keep the
 * same order.
 */
class StoreSettings(
    @SerializedName("text")
    var text: String = "",
    @SerializedName("flag")
    var flag: Boolean? = null,
    @SerializedName("first_option")
    var firstOption: Int = 0,
    @SerializedName("second_option")
    var secondOption: Int = 0,
    @SerializedName("free_delivery_minimum")
    var freeDeliveryMinimum: Double? = null,
    @SerializedName("color")
    var color: String = "#000000",
    @SerializedName("delivery_method")
    var deliveryMethod: Boolean? = null,
    @SerializedName("cash_amount")
    var cashAmount: Double? = null
) : Parcelable {

    /**
     * text and color are non-null Strings always written with writeString, so the !! reads hold;
     * the two Ints use readInt and cannot be null; the nullable Boolean and Double fields go
     * through readValue so null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readString()!!,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Double::class.java.classLoader) as Double?
    )

    /**
     * Eight values, in exactly the order the Parcel constructor reads them; a field added to one
     * side must be added at the same place on the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeValue(flag)
        parcel.writeInt(firstOption)
        parcel.writeInt(secondOption)
        parcel.writeValue(freeDeliveryMinimum)
        parcel.writeString(color)
        parcel.writeValue(deliveryMethod)
        parcel.writeValue(cashAmount)
    }

    override fun describeContents() = 0

    /**
     * Android finds the static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<StoreSettings> {
        override fun createFromParcel(parcel: Parcel) = StoreSettings(parcel)

        override fun newArray(size: Int) = arrayOfNulls<StoreSettings?>(size)
    }
}
