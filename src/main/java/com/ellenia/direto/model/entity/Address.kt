package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A delivery address, or with takeout = 1 the choice to pick the order up at the store.
 * Coordinates are strings, as the server sends them.
 */
data class Address(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("street")
    var street: String? = null,
    @SerializedName("number")
    var number: String? = null,
    @SerializedName("complement")
    var complement: String? = null,
    @SerializedName("neighborhood")
    var neighborhood: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("zip_code")
    var zipCode: String? = null,
    @SerializedName("lat")
    var latitude: String? = null,
    @SerializedName("lng")
    var longitude: String? = null,
    @SerializedName("update_latitude")
    var update_latitude: String? = null,
    @SerializedName("update_longitude")
    var update_longitude: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("kind")
    var kind: Int = 0,
    @SerializedName("takeout")
    var takeout: Int = 0,
    @SerializedName("delivery_fee")
    var deliveryFee: AddressDeliveryFee? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) AddressDeliveryFee.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * "Street, number - complement - neighborhood, city". A hidden address shows only the
     * neighborhood and the city.
     */
    fun format(hide: Boolean): String {
        val streetLine = listOfNotNull(street, number).filter { it.isNotBlank() }.joinToString(", ")
        val parts = if (hide) listOf(neighborhood) else listOf(streetLine, complement, neighborhood)
        val area = parts.filterNot { it.isNullOrBlank() }.joinToString(" - ")
        return listOf(area, city).filterNot { it.isNullOrBlank() }.joinToString(", ")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(street)
        parcel.writeString(number)
        parcel.writeString(complement)
        parcel.writeString(neighborhood)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(update_latitude)
        parcel.writeString(update_longitude)
        parcel.writeString(description)
        parcel.writeInt(kind)
        parcel.writeInt(takeout)
        val deliveryFee = this.deliveryFee
        if (deliveryFee != null) {
            parcel.writeInt(1)
            deliveryFee.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel) = Address(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Address?>(size)
    }
}
