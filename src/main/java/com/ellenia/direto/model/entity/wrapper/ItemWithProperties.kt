/*
 * A cart item with its chosen flavours, options and properties, Parcelable by hand; the
 * constructor reads the four values in the order writeToParcel writes them.
 */
package com.ellenia.direto.model.entity.wrapper

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.model.entity.Property

/**
 * An item in the cart with the flavours, options and properties chosen for it.
 */
data class ItemWithProperties(
    var item: Item?,
    var items: List<Item>?,
    var options: List<Option>?,
    var properties: List<Property>?
) : Parcelable {

    /**
     * readArrayList gives an untyped list, or null for a null list; filterIsInstance turns it into
     * a typed list and drops any element of another type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Item::class.java.classLoader),
        parcel.readArrayList(Item::class.java.classLoader)?.filterIsInstance<Item>(),
        parcel.readArrayList(Option::class.java.classLoader)?.filterIsInstance<Option>(),
        parcel.readArrayList(Property::class.java.classLoader)?.filterIsInstance<Property>()
    )

    /**
     * Order matters: item, then the flavour, option and property lists, as the constructor reads
     * them; writeList also accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(item, flags)
        parcel.writeList(items)
        parcel.writeList(options)
        parcel.writeList(properties)
    }

    override fun describeContents() = 0

    /**
     * Android finds the static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ItemWithProperties> {
        override fun createFromParcel(parcel: Parcel) = ItemWithProperties(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ItemWithProperties?>(size)
    }
}
