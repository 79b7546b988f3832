/*
 * Holds a brand's settings and stores as Gson maps them from JSON, and carries them between
 * Android components as a Parcelable. Two read-only properties turn redirect_type into a yes/no
 * filter flag and a localized sort label. writeToParcel and the Parcel constructor must use the
 * same field order and the same presence flags, because the reader takes values back strictly in
 * the order they were written.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.SerializedName

data class Brand(
    @SerializedName("id")
    var id: Long?,

    @SerializedName("name")
    var name: String,

    @SerializedName("encoded_name")
    var encoded_name: String,

    @SerializedName("cover_photo")
    var cover_photo: String,

    @SerializedName("logo_photo")
    var logoPhoto: String,

    @SerializedName("show_store_chooser_by_location")
    var show_store_chooser_by_location: Boolean?,

    @SerializedName("redirect_type")
    var redirect_type: String?,

    @SerializedName("brands_setting")
    var brandSettings: BrandSetting?,

    @SerializedName("stores")
    var stores: List<Store>?
) : Parcelable {

    /**
     * True for null, empty or any other value; false only for the two FILTER_BY_ redirect types,
     * e.g. "CHEAPEST_FEE" still counts as filterable.
     */
    val isFilterable: Boolean
        get() = redirect_type != "FILTER_BY_NEAREST"
            && redirect_type != "FILTER_BY_CHEAPEST_FEE"

    /**
     * Both cheapest-fee spellings give the cheapest label; null, "FILTER_BY_NEAREST" and anything
     * else fall back to the nearest label. Needs DeliveryApplication to be initialized.
     */
    val sortLabel: String
        get() = when (redirect_type) {
            "FILTER_BY_CHEAPEST_FEE",
            "CHEAPEST_FEE" -> DeliveryApplication.getInstance().resources.getString(R.string.search_cheapest_store)
            else -> DeliveryApplication.getInstance().resources.getString(R.string.search_nearest_store)
        }

    /**
     * Supplies defaults (store chooser on, empty strings) for an instance built without arguments,
     * such as through reflection, so missing JSON fields are not left unset.
     */
    private constructor(): this(
        id = null,
        name = "",
        encoded_name = "",
        cover_photo = "",
        logoPhoto = "",
        show_store_chooser_by_location = true,
        redirect_type = "",
        brandSettings = null,
        stores = null,
    )

    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        if (parcel.readInt() != 0) BrandSetting.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<Store>(size).apply {
                repeat(size) {
                    // Stores were written with writeParcelable, so each entry carries its class
                    // name and is rebuilt with Brand's class loader; the cast throws if an entry
                    // reads back as null.
                    add(parcel.readParcelable<Store>(Brand::class.java.classLoader) as Store)
                }
            }
        } else null,
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Copied to a local so the null check smart-casts; the 1/0 flag tells the reader whether a
        // long follows.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // The four non-null strings are read back with !!, so writing null here would make
        // unparcelling throw.
        parcel.writeString(name)
        parcel.writeString(encoded_name)
        parcel.writeString(cover_photo)
        parcel.writeString(logoPhoto)
        val showStoreChooser = this.show_store_chooser_by_location
        if (showStoreChooser != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showStoreChooser) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // No presence flag: writeString already encodes null, and the constructor reads it without
        // !!.
        parcel.writeString(redirect_type)
        val brandSettings = this.brandSettings
        if (brandSettings != null) {
            parcel.writeInt(1)
            // Written without a class name, so it can only be read back through
            // BrandSetting.CREATOR, as the constructor does.
            brandSettings.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val stores = this.stores
        if (stores != null) {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many Parcelables to take.
            parcel.writeInt(stores.size)
            for (store in stores) {
                parcel.writeParcelable(store, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Android looks up this static CREATOR field by reflection when unparcelling a Brand.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Brand> {
            override fun createFromParcel(parcel: Parcel) = Brand(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Brand?>(size)
        }
    }
}
