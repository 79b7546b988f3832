/*
 * Drives the cart tab of the store screen and checks the cart that CartRepository keeps for store
 * 101. Each test first puts items into the repository. It then opens the store with a takeout
 * address and the cart tab selected, and taps a sheet, a carousel card or a row. Where that starts
 * the item screen, the test launches it from the intent the store screen started. Finally it reads
 * the saved cart back through cart() and compares names or amounts.
 */
package com.ellenia.direto.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.mahaloPoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * From the cart tab: the item error sheet of a cart row, the edit-cart sheet and the
 * upsell carousel, each leading to the item screen or changing the cart.
 */
// A tall screen, so the whole cart is laid out
@Config(qualifiers = "h2400dp")
class CartSheetsJobsTest : ItemScreensTest() {

    /**
     * Each id is looked up in the server's menu and added at amount 1, so the prices asserted
     * later are for one unit. Every test calls this before openCart.
     */
    private fun addToCart(vararg ids: Long) = ids.forEach { id ->
        CartRepository().addItem(storeId, menuItem(id).createCartItem(storeId).also { it.item?.amount = 1 })
    }

    private fun openCart(): StoreActivity {
        val store = app.webservices.storeInfo("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data
        val activity = launch(StoreActivity::class.java, IntentsFactory.createStoreIntent(app, store, Address(takeout = 1)))
        // first() throws if the screen holds no StoreParentFragment. idle() and later() then let
        // the tab finish showing before any view is read.
        activity.supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().first().selectCartTab()
        idle()
        later()
        return activity
    }

    @Test
    fun editCartSheetOpensTheItemToEdit() {
        addToCart(12)
        val activity = openCart()
        activity.findViewById<View>(com.ellenia.direto.R.id.editCart).performClick()
        idle()
        val sheet = sheet(activity)
        // The amount and the name come as one text, "1Poke Vegano", with 29.0 as the price of item
        // 12.
        assertTrue(texts(sheet).containsAll(listOf("1Poke Vegano", 29.0.formatPrice())))
        sheet.findViewById<View>(com.ellenia.direto.R.id.icon_edit).performClick()
        idle()

        val edit = launch(ItemOptionsActivity::class.java, started(activity, ItemOptionsActivity::class.java))
        edit.findViewById<View>(com.ellenia.direto.R.id.increaseButton).performClick()
        idle()
        // After one increase the amount is 2, so the add button reads 2 × 29.0 = 58.0. Tapping
        // that label both checks the total and confirms.
        tap(edit, app.getString(R.string.add_dot_x, 58.0.formatPrice()))
        // There is one entry with amount 2: the edited row is replaced, not added again.
        assertEquals(listOf(2), cart().map { it.item!!.amount })
    }

    @Test
    fun upsellCarouselAddsAnItem() {
        addToCart(12)
        val activity = openCart()
        val carousel = activity.findViewById<RecyclerView>(com.ellenia.direto.R.id.upsell_recyclerview)
        tap(carousel, "Kombucha")
        val item = launch(ItemOptionsActivity::class.java, started(activity, ItemOptionsActivity::class.java))
        tap(item, app.getString(R.string.add_dot_x, 12.0.formatPrice()))
        // The item from the carousel goes after the one already in the cart.
        assertEquals(listOf("Poke Vegano", "Kombucha"), cart().map { it.item!!.name })
    }

    @Test
    fun anItemNotSoldNowIsRemovedFromItsSheet() {
        val tomorrow = kombuchaSoldOnlyTomorrowEvening()
        // Item 31 is now outside its selling hours and item 12 is not, so only one row shows the
        // unavailable label.
        addToCart(12, 31)
        val activity = openCart()
        tap(activity, app.getString(R.string.unavailable_this_time))
        val sheet = sheet(activity)
        assertTrue(app.getString(R.string.item_unavailable_this_time) in texts(sheet))
        tap(sheet, app.getString(R.string.remove_item_from_cart))
        assertEquals(listOf("Poke Vegano"), cart().map { it.item!!.name })
        assertTrue(app.getString(R.string.cart_item_removed) in texts(activity))
    }
}
