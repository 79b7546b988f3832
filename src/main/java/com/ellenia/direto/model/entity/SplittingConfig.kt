/*
 * Installment settings made Parcelable by hand: writeToParcel and the Parcel constructor must read
 * and write the same fields in the same order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Whether and in how many installments a store lets an order be paid.
 */
data class SplittingConfig(
    @SerializedName("enabled")
    var enabled: Boolean?,
    @SerializedName("max_installments")
    var maxInstallments: Int?
) : Parcelable {

    /**
     * readValue returns a boxed value or null, so a null written by writeValue comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * Order here must match the constructor: enabled first, then maxInstallments.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(enabled)
        parcel.writeValue(maxInstallments)
    }

    override fun describeContents() = 0

    /**
     * Android finds the static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SplittingConfig> {
        override fun createFromParcel(parcel: Parcel) = SplittingConfig(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SplittingConfig?>(size)
    }
}
