/*
 * Round-trips a store and a cart through an Android Parcel under Robolectric and compares the
 * values read back with those written. roundTrip writes the value, rewinds the parcel and reads it
 * with the type's CREATOR. It then asserts that reading consumed every written byte. A field that
 * is written but never read therefore fails the test even when the compared values agree.
 */
package com.ellenia.direto.model

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.AddressDeliveryFee
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.StoreBusinessHour
import com.ellenia.direto.model.entity.Voucher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app hands stores, brands and carts between screens as hand-written Parcelables. */
@RunWith(RobolectricTestRunner::class)
class ParcelTest {

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Without rewinding, reading would start at the end of what was just written.
        parcel.setDataPosition(0)
        // A position equal to the size shows that the reader took exactly as many bytes as the
        // writer put in.
        return creator.createFromParcel(parcel).also { assertEquals(parcel.dataSize(), parcel.dataPosition()) }
    }

    @Test
    fun storeWithItsBrandSurvives() {
        val address = Address(street = "Rua A", number = "10", deliveryFee = AddressDeliveryFee("FIXED", 7.0, null, 30, 20))
        val brand = Brand(3, "Mahalo", "mahalo-poke", "", "", null, "FILTER_BY_NEAREST",
            BrandSetting("#FF0000", null, true, false, "BRAND", null), null)
        // minimumOrder is null and distance is set, so both a missing and a present nullable field
        // are checked.
        val store = Store(storeId = 9, storeName = "Centro", encodedName = "centro", minimumOrder = null, takeoutTime = 15,
            address = address, brand = brand, businessHours = listOf(StoreBusinessHour(2, "11:00:00", "15:00:00")), distance = 1.5)
        val back = roundTrip(store, Store.CREATOR)
        assertEquals("centro", back.encodedName)
        assertEquals(null, back.minimumOrder)
        assertEquals(15, back.takeoutTime)
        assertEquals(address, back.address)
        assertEquals(brand, back.brand)
        assertEquals(1.5, back.distance!!, 0.0)
        // The business hours are checked through the opening time computed from them.
        assertEquals(store.whenDidStoreOpens(), back.whenDidStoreOpens())
    }

    @Test
    fun cartWithPromotionsSurvives() {
        // The voucher's first argument is null, to check a null field inside a nested object.
        // notes, invoice and dropoffId are set after construction and checked one by one below.
        val cart = Cart(1, 9, Address(takeout = 1),
            Voucher(null, 4, "PROMO", null, 10.0, null, "PERCENT", null, null, "CATEGORY", listOf(1L, 2L), true),
            null, Reward(5, true, "shipping", null, null, null, "0", null, true), 1_700_000_000_000)
            .apply { notes = "Sem cebola"; invoice = Invoice(2, "12345678000195"); dropoffId = 3 }
        val back = roundTrip(cart, Cart.CREATOR)
        assertEquals(cart, back)
        assertEquals(listOf("Sem cebola", Invoice(2, "12345678000195"), 3L), listOf(back.notes, back.invoice, back.dropoffId))
    }
}
