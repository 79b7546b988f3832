/*
 * Models an address from the server's JSON, read by Gson through the SerializedName keys, and
 * parcelled by hand. format builds the shown text, and formattedAddress, displayText, fullAddress
 * and addressLine all build on it. toParams turns the non-null fields into form parameters under a
 * prefix, and toArrayMap is that map under the "address" prefix. The Parcel constructor must read
 * fields in exactly the order that writeToParcel writes them.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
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
    var deliveryFee: AddressDeliveryFee? = null,
    @SerializedName("user_address")
    var userAddress: UserAddress? = null,
    // For a card's billing address: the same as the delivery address
    @SerializedName("is_delivery_address")
    var isDeliveryAddress: Boolean? = null
) : Parcelable {

    /**
     * Reads in writeToParcel's order. The delivery fee is read only when a preceding 1/0 flag is
     * non-zero. The nullable Long and Boolean go through readValue, so a null written out comes
     * back as null.
     */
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
        if (parcel.readInt() != 0) AddressDeliveryFee.CREATOR.createFromParcel(parcel) else null,
        parcel.readParcelable(UserAddress::class.java.classLoader),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    /**
     * "Street, number - complement - neighborhood, city". A hidden address shows only the
     * neighborhood and the city.
     */
    fun format(hide: Boolean): String {
        // A blank street or number is dropped, so street "Rua A" with number "" gives just "Rua
        // A", and with both blank this part is "".
        val streetLine = listOfNotNull(street, number).filter { it.isNotBlank() }.joinToString(", ")
        // When hidden, the street line and the complement are left out, so only the neighborhood
        // remains before the city.
        val parts = if (hide) listOf(neighborhood) else listOf(streetLine, complement, neighborhood)
        val area = parts.filterNot { it.isNullOrBlank() }.joinToString(" - ")
        // With street "Rua A", number "10", no complement, neighborhood "Centro" and city "X",
        // this gives "Rua A, 10 - Centro, X"; hidden, it gives "Centro, X"; with every field blank
        // it gives "".
        return listOf(area, city).filterNot { it.isNullOrBlank() }.joinToString(", ")
    }

    val formattedAddress: String
        get() = format(false)

    /**
     * Only takeout equal to 1 counts; 0 or any other value is a delivery address.
     */
    val isPickup: Boolean
        get() = takeout == 1

    // Not yet saved on the server
    fun isNew(): Boolean = id == null

    /**
     * Only the street decides this, so an address with just a city and zip code still counts as
     * empty.
     */
    fun isEmpty(): Boolean = street.isNullOrBlank()

    /**
     * Appends the state and zip code to the full format, skipping blanks; for example, "Rua A, 10
     * - Centro, X - SP - 01000".
     */
    fun fullAddress(): String = listOf(format(false), state, zipCode).filterNot { it.isNullOrBlank() }.joinToString(" - ")

    /**
     * The same text as formattedAddress.
     */
    fun displayText(): String = format(false)

    /**
     * The same text as fullAddress.
     */
    fun addressLine(): String = fullAddress()

    /**
     * Uses only the street and the city, for example "Rua A, X", skipping either one when blank.
     */
    fun toStreetSearch(): String = listOfNotNull(street, city).filter { it.isNotBlank() }.joinToString(", ")

    // The fields as form parameters named prefix[field], e.g. address[street]; empty ones are left out
    fun toParams(prefix: String): MutableMap<String, Any> {
        // kind and takeout are non-null Ints, so they are always sent, even as 0. deliveryFee,
        // userAddress and isDeliveryAddress are never sent.
        val fields = mapOf(
            "id" to id, "street" to street, "number" to number, "complement" to complement,
            "neighborhood" to neighborhood, "city" to city, "state" to state, "zip_code" to zipCode,
            "lat" to latitude, "lng" to longitude, "update_latitude" to update_latitude,
            "update_longitude" to update_longitude, "description" to description, "kind" to kind,
            "takeout" to takeout
        )
        val params = mutableMapOf<String, Any>()
        // Prefix "address" and street "Rua A" give the key "address[street]". Only nulls are
        // skipped, so a blank string is still sent.
        fields.forEach { (key, value) -> if (value != null) params["$prefix[$key]"] = value }
        return params
    }

    /**
     * The toParams map with the "address" prefix, copied into an ArrayMap.
     */
    fun toArrayMap(): ArrayMap<String, Any> = ArrayMap<String, Any>().apply { putAll(toParams("address")) }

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
        // Read into a local so that the null check and the write see the same value; the 1/0 flag
        // before it tells the constructor whether to build a fee.
        val deliveryFee = this.deliveryFee
        if (deliveryFee != null) {
            parcel.writeInt(1)
            deliveryFee.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Written with writeParcelable to match the constructor's readParcelable.
        parcel.writeParcelable(userAddress, flags)
        // writeValue keeps a null Boolean distinct from false.
        parcel.writeValue(isDeliveryAddress)
    }

    override fun describeContents() = 0

    /**
     * Android finds a Parcelable's creator through the static CREATOR field, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel) = Address(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Address?>(size)
    }
}
