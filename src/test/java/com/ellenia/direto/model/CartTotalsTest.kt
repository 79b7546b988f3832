/*
 * Checks the cart's money rules: the subtotal, the discount from a voucher or rewards, the
 * delivery fee and the total. Each test builds a CartWithItems with cart(), whose two items cost
 * 40 in category 1 and 20 in category 2, so the subtotal is always 60. The delivery fee is a fixed
 * 7 unless the test passes another fee or none. Vouchers and rewards come from small builders that
 * make them applied, and rewards available, by default.
 */
package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.AddressDeliveryFee
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartTotalsTest {

    private val gson = Gson()

    /**
     * Items are parsed from JSON with Gson, with amount 1, so each item counts its price once.
     */
    private fun item(price: Double, category: Long) =
        gson.fromJson("""{"name":"x","numeric_price":$price,"amount":1,"category_id":$category}""", Item::class.java)

    /**
     * Giving categories makes the voucher's scope CATEGORY, and leaving them out makes it GLOBAL.
     * The other positional arguments stay fixed.
     */
    private fun voucher(type: String, value: Double, minOrder: Double? = null, categories: List<Long>? = null, applied: Boolean = true) =
        Voucher(1, 1, "PROMO", null, value, null, type, null, minOrder, if (categories != null) "CATEGORY" else "GLOBAL", categories, applied)

    private fun reward(type: String, value: String, applied: Boolean = true, available: Boolean = true) =
        Reward(1, applied, type, value, "brinde", null, "0", null, available)

    private fun cart(
        voucher: Voucher? = null,
        primary: Reward? = null,
        secondary: Reward? = null,
        fee: AddressDeliveryFee? = AddressDeliveryFee("FIXED", 7.0, null, null, null)
    ) = CartWithItems(
        Cart(1, 1, Address(street = "Rua A", deliveryFee = fee), voucher, primary, secondary),
        listOf(40.0 to 1L, 20.0 to 2L).map { (price, category) -> ItemWithProperties(item(price, category), listOf(), listOf(), listOf()) }
    )

    @Test
    fun totalIsDiscountedSubtotalPlusDeliveryFee() {
        // Worked numbers: 10% of 60 is 6, and the total is 60 − 6 + 7 = 61.
        val cart = cart(voucher = voucher("PERCENT", 10.0))
        assertEquals(60.0, cart.subtotal, 0.001)
        assertEquals(6.0, cart.discount, 0.001)
        assertEquals(61.0, cart.getTotalPrice(0.0), 0.001)
    }

    @Test
    fun voucherRules() {
        // capped at the subtotal, only on its categories, only when applied and the minimum is met
        assertEquals(60.0, cart(voucher = voucher("FIXED", 100.0)).discount, 0.001)
        // Only the category-2 item counts, and 10% of its 20 is 2.
        assertEquals(2.0, cart(voucher = voucher("PERCENT", 10.0, categories = listOf(2L))).discount, 0.001)
        // No item is in category 9, so nothing is discounted.
        assertEquals(0.0, cart(voucher = voucher("PERCENT", 10.0, categories = listOf(9L))).discount, 0.001)
        assertEquals(0.0, cart(voucher = voucher("PERCENT", 10.0, applied = false)).discount, 0.001)
        // A minimum of 60 equals the subtotal and still lets the voucher count. A minimum of
        // 60.01, just above it, does not.
        assertEquals(6.0, cart(voucher = voucher("PERCENT", 10.0, minOrder = 60.0)).discount, 0.001)
        assertEquals(0.0, cart(voucher = voucher("PERCENT", 10.0, minOrder = 60.01)).discount, 0.001)
        // isVoucherValid checks the voucher's minimum against the same subtotal of 60.
        assertFalse(cart().isVoucherValid(voucher("FIXED", 5.0, minOrder = 100.0)))
        assertTrue(cart().isVoucherValid(voucher("FIXED", 5.0, minOrder = 10.0)))
    }

    @Test
    fun rewardRules() {
        // only a usable reward counts, the secondary one before the primary one
        assertEquals(10.0, cart(primary = reward("fixed_value", "10")).discount, 0.001)
        // A reward that is unavailable or not applied gives no discount.
        assertEquals(0.0, cart(primary = reward("fixed_value", "10", available = false)).discount, 0.001)
        assertEquals(0.0, cart(primary = reward("fixed_value", "10", applied = false)).discount, 0.001)
        // 25% of 60 is 15, and the primary reward's fixed 10 is not added on top, so only the
        // secondary reward counts.
        assertEquals(15.0, cart(primary = reward("fixed_value", "10"), secondary = reward("percentage", "25")).discount, 0.001)
        // an applied voucher wins over any reward
        assertEquals(1.0, cart(voucher = voucher("FIXED", 1.0), primary = reward("fixed_value", "10")).discount, 0.001)
    }

    @Test
    fun deliveryFeeRules() {
        assertEquals(7.0, cart().getDeliveryFee(), 0.001)
        // The subtotal of 60 meets a free-delivery minimum of 60 but not one of 60.5.
        assertEquals(0.0, cart().getDeliveryFee(freeDeliveryMinimum = 60.0), 0.001)
        assertEquals(7.0, cart().getDeliveryFee(freeDeliveryMinimum = 60.5), 0.001)
        // A shipping reward or a SHIPPING voucher removes the fee, whatever its value.
        assertEquals(0.0, cart(primary = reward("shipping", "")).getDeliveryFee(), 0.001)
        assertEquals(0.0, cart(voucher = voucher("SHIPPING", 0.0)).getDeliveryFee(), 0.001)
        // A PERCENT fee takes 10% of the subtotal of 60, which gives 6.
        assertEquals(6.0, cart(fee = AddressDeliveryFee("PERCENT", 0.0, 10.0, null, null)).getDeliveryFee(), 0.001)
        // With no fee the result is 0. A takeout address also gives 0, even when it carries a
        // fixed fee.
        assertEquals(0.0, cart(fee = null).getDeliveryFee(), 0.001)
        val takeout = cart().apply { cart!!.address = Address(takeout = 1, deliveryFee = AddressDeliveryFee("FIXED", 7.0, null, null, null)) }
        assertEquals(0.0, takeout.getDeliveryFee(), 0.001)
    }
}
