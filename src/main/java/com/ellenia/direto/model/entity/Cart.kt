package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import java.util.Calendar

/**
 * The order being put together in a store, kept on the device: where it goes, when, and the
 * voucher or rewards applied to it, and its items.
 */
data class Cart(
    var id: Long? = null,
    var storeId: Long? = null,
    var address: Address? = null,
    var voucher: Voucher? = null,
    var primaryReward: Reward? = null,
    var secondaryReward: Reward? = null,
    // Scheduled delivery or pickup time in milliseconds; null orders now
    var scheduledTime: Long? = null,
    var items: List<ItemWithProperties>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Voucher.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Reward.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Reward.CREATOR.createFromParcel(parcel) else null,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.createTypedArrayList(ItemWithProperties.CREATOR)
    ) {
        // The body reads notes, invoice and dropoffId after the primary fields, just as
        // writeToParcel writes them last.
        notes = parcel.readString()
        // A flag, then the document type and the document, as writeToParcel writes them.
        invoice = if (parcel.readInt() != 0) Invoice(parcel.readInt(), parcel.readString()) else null
        dropoffId = parcel.readValue(Long::class.java.classLoader) as Long?
    }

    // What the cart screen adds to the order: notes, the invoice document and a drop-off point
    var notes: String? = null
    /**
     * Like notes, these sit outside the primary constructor, so equals, hashCode, copy and
     * toString leave them out.
     */
    var invoice: Invoice? = null
    var dropoffId: Long? = null

    // The items' price, before discounts and fees
    val subtotal: Double
        get() = CartWithItems(this, items).subtotal

    /**
     * A voucher that is present but not applied counts as none.
     */
    fun hasVoucher(): Boolean = voucher?.isApplied() == true

    fun hasPrimaryReward(): Boolean = primaryReward?.isUsable() == true

    fun hasSecondaryReward(): Boolean = secondaryReward?.isUsable() == true

    // No address, or the takeout address, means the order is picked up at the store
    fun deliveryType(): DeliveryType =
        if (address == null || address?.takeout == 1) DeliveryType.Takeout else DeliveryType.Delivery

    /**
     * Null when no time is scheduled, otherwise a Calendar at that instant.
     */
    fun scheduleDate(): Calendar? = scheduledTime?.let { time -> Calendar.getInstance().apply { timeInMillis = time } }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(storeId)
        // Each of address, voucher and the two rewards gets a 1 or 0 flag before its body, read
        // back in the same order.
        for (value in listOf(address, voucher, primaryReward, secondaryReward)) {
            if (value != null) {
                parcel.writeInt(1)
                value.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeValue(scheduledTime)
        // A null item list is written so that createTypedArrayList reads it back as null.
        parcel.writeTypedList(items)
        parcel.writeString(notes)
        // Invoice is not Parcelable: a flag, then its two fields
        parcel.writeInt(if (invoice != null) 1 else 0)
        invoice?.let { parcel.writeInt(it.documentType); parcel.writeString(it.document) }
        parcel.writeValue(dropoffId)
    }

    override fun describeContents() = 0

    enum class DeliveryType {
        Delivery,
        Takeout
    }

    companion object CREATOR : Parcelable.Creator<Cart> {
        override fun createFromParcel(parcel: Parcel) = Cart(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Cart?>(size)

        // A voucher is valid for a cart when its rules let it apply to that subtotal and items
        @JvmStatic
        fun isVoucherValid(subtotal: Double, itemList: List<Item?>?, voucher: Voucher): Boolean =
            voucher.isApplicable(subtotal, itemList?.filterNotNull())
    }
}
