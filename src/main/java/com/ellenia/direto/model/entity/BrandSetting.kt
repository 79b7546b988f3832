/*
 * Holds a brand's look and type as read from JSON, and turns its hex colour into an Android colour
 * int. A missing or empty colour is black, and a non-empty colour that Color.parseColor can't read
 * throws IllegalArgumentException. It is parcelled by hand: the constructor reads the six fields
 * in the order that writeToParcel writes them.
 */
package com.ellenia.direto.model.entity

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * How a brand presents itself: colour (hex), logo shape, landing page, and whether it is a
 * single store or a brand of several.
 */
data class BrandSetting(
    @SerializedName("color")
    var color: String?,
    @SerializedName("background")
    var background: String?,
    @SerializedName("logo_is_square")
    var logoIsSquare: Boolean?,
    @SerializedName("show_brand_info")
    var showBrandInfo: Boolean?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("store_title_type")
    var storeTitleType: String?
) : Parcelable {

    /**
     * The two nullable Booleans come back through readValue, so null is kept apart from false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readString(),
        parcel.readString()
    )

    // A missing colour is black
    fun toColor(): Int = if (color.isNullOrEmpty()) Color.BLACK else Color.parseColor(color)

    /**
     * Any change to this order needs the same change in the Parcel constructor, or the fields come
     * back shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(background)
        parcel.writeValue(logoIsSquare)
        parcel.writeValue(showBrandInfo)
        parcel.writeString(type)
        parcel.writeString(storeTitleType)
    }

    override fun describeContents() = 0

    /**
     * Android finds the Parcelable creator through the static CREATOR field, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<BrandSetting> {
        override fun createFromParcel(parcel: Parcel) = BrandSetting(parcel)

        override fun newArray(size: Int) = arrayOfNulls<BrandSetting?>(size)
    }
}
