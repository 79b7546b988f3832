/*
 * Drives the order screens end to end against the test server. placeOrder fills the cart through
 * the base class's cart helper and places a cash order through OrderRepository. The tests then
 * open the order page, the checkout-done page or the store's orders tab and check the texts each
 * one shows. The open page moves the order's status on when the clock is moved forward and the
 * order list is fetched again; the two tests that step the status first call useMovingClock. The
 * order page sends its result back as an activity result, and the orders tab answers that result
 * by switching to the cart tab.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.OrderSingleFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.mahaloPoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The user's orders: the page of one as the store moves it on, its store's contacts, ordering it
 * again, and the history tab.
 */
@Config(qualifiers = "w400dp-h2400dp")
class OrderJobsTest : CheckoutTest() {

    /** An order of 2 Poke Vegano and 2 Kombucha paid in cash, as the payment screen places it; edit adds notes or a schedule. */
    private fun placeOrder(edit: Cart.() -> Unit = {}): Long {
        // Fills the cart before it is read back. The edit lambda runs on that same cart's entity,
        // so notes or a scheduled time reach the order placed below.
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        // current() must already hold the cart; the !! fails the test if the live data has no
        // value yet.
        val cart = CartRepository().cartLiveData(101).current()!!
        cart.cart!!.edit()
        // Blocks on the single emission of the placement call and takes its order id. A reply
        // without data or without an id fails here through the !! checks. The fee comes from the
        // cart itself, so the order carries the fee the cart computed.
        return OrderRepository().placeOrder(cart, PaymentOrder(paymentMethodId = 1, paymentMethodName = "Dinheiro", noChangeNeeded = true), cart.getDeliveryFee(), null, null)
            .toBlocking().single().data!!.orderId!!
    }

    /**
     * Opens the page through the app's own intent factory, so extras such as fragment_name are the
     * ones the app really sets.
     */
    private fun orderPage(id: Long) =
        launch(OrderSingleActivity::class.java, IntentsFactory.createOrderSingleIntent(app, id, "mahalo-poke-pinheiros", true))

    // The order list is read again (as its tab does), which the open page follows
    private fun storeMovesOn(seconds: Long) {
        // The clock moves before the fetch, so the reply reflects the later time; idle() then runs
        // the posted updates before the test reads the page.
        clock.forward(seconds)
        OrderRepository().getLastOrders(1) {}
        idle()
    }

    @Test
    fun followAnOrder() {
        useMovingClock()
        // Notes don't make an order scheduled
        val id = placeOrder { notes = "Sem cebola" }
        val page = orderPage(id)
        assertEquals(OrderSingleFragment::class.java.name, page.intent.getStringExtra("fragment_name"))
        // 87.0 is 82.0 plus the 5.0 that is also expected here, so these rows cover the sum of the
        // items, the fee and the total together.
        assertTrue(texts(page).containsAll(listOf(app.getString(R.string.success_order), app.getString(R.string.order_number, id.toString()),
            "Dinheiro", 87.0.formatPrice(), 82.0.formatPrice(), 5.0.formatPrice(), "Rua dos Pinheiros, 10 - Pinheiros, São Paulo")))
        // The item line holds more than the name, so only containment is checked.
        assertTrue(texts(page).any { it.contains("Poke Vegano") })
        // No prize, no prize row
        assertTrue(app.getString(R.string.prize) !in texts(page))

        // Each 300-second step moves the order one status: approved, then on the way, then
        // delivered once 900 seconds have passed in all.
        storeMovesOn(300)
        assertTrue(app.getString(R.string.approved_order) in texts(page))
        // The estimate of the delivery area
        assertTrue(texts(page).toString(), texts(page).any { it.startsWith("${app.getString(R.string.delivery_estimated_time)}\n30 a 50 min\n") })
        storeMovesOn(300)
        assertTrue(app.getString(R.string.on_the_way_order) in texts(page))
        storeMovesOn(300)
        assertTrue(app.getString(R.string.your_order_was_delivered) in texts(page))
    }

    @Test
    fun aScheduledOrderShowsAsScheduled() {
        // The time is set in the device's time zone and keeps the current seconds; the page prints
        // only day/month and hour:minute, so the seconds don't matter.
        val id = placeOrder { scheduledTime = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, 19, 0) }.timeInMillis }
        val page = orderPage(id)
        assertTrue(app.getString(R.string.scheduled_order_single) in texts(page))
        assertTrue(texts(page).toString(), texts(page).any { it.startsWith("${app.getString(R.string.order_scheduled_for)}\n16/12 às 19:00\n") })
        // The schedule also shows as the order's observation text.
        assertTrue(app.getString(R.string.observation, "Agendado para 16/12 às 19:00") in texts(page))
    }

    @Test
    fun theDonePageLeadsBackToTheStore() {
        val id = placeOrder()
        // The done page is a DeliveryActivity hosting the checkout-done screen, opened for the
        // store the order came from.
        val done = launch(DeliveryActivity::class.java, IntentsFactory.createOrderCheckoutDoneIntent(app, id, "mahalo-poke-pinheiros"))
        assertTrue(texts(done).containsAll(listOf(app.getString(R.string.success_order), app.getString(R.string.order_number, id.toString()))))

        // Both the go-back button and the back key must start the store again with the same
        // encoded store.
        tap(done, app.getString(R.string.go_back))
        assertEquals("mahalo-poke-pinheiros", started(done, StoreActivity::class.java).getStringExtra("store_encoded"))
        done.onBackPressed()
        // Only checks that a second store start happened; its extras were checked above.
        started(done, StoreActivity::class.java)
    }

    @Test
    fun contactTheOrdersStore() {
        val page = orderPage(placeOrder())
        // Clicks the view and takes the intent it started. nextStartedActivity removes that intent
        // from the queue, so each call sees only its own button's intent.
        fun open(id: Int): Intent {
            page.findViewById<View>(id).performClick()
            return shadowOf(page).nextStartedActivity
        }
        // Each button opens its own channel: a web link, a dial intent that opens the dialer
        // without placing the call, and a mailto address.
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=+555511990001001"), open(R.id.whatsappButton).data)
        open(R.id.phoneButton).run {
            assertEquals(Intent.ACTION_DIAL, action)
            assertEquals(Uri.parse("tel:1130001001"), data)
        }
        assertEquals(Uri.parse("mailto:pinheiros@mahalo.example"), open(R.id.emailButton).data)
    }

    @Test
    fun repeatADeliveredOrder() {
        useMovingClock()
        val page = orderPage(placeOrder())
        // There is no repeat button before the order is delivered.
        assertTrue(app.getString(R.string.repeat_order) !in texts(page))
        // 900 seconds is followAnOrder's three 300-second steps at once, which brings the order to
        // delivered.
        storeMovesOn(900)
        // The list keeps room under it for the button
        assertEquals(78.dpToPx(), page.findViewById<View>(com.ellenia.direto.R.id.orderRecyclerView).paddingBottom)

        tap(page, app.getString(R.string.repeat_order))
        // Repeating puts the order's items back in the cart, in the order they were placed.
        assertEquals(listOf("Poke Vegano", "Kombucha"), CartRepository().cart(101).items!!.map { it.item!!.name })
        // The page ends with RESULT_OK. The orders tab treats that result as a request to open the
        // cart tab, as ordersTabListsTheHistoryFiveAtATime checks.
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun anOrderThatCantBeHadShowsTheEmptyState() {
        logIn()
        // No order was placed with this id, so the page falls to its error text.
        val page = orderPage(999)
        assertTrue(app.getString(R.string.generic_error) in texts(page))
    }

    private fun ordersTab(): StoreActivity {
        // Opens the store screen and taps the orders entry of the side menu; both tab tests start
        // from here.
        val store = launch(StoreActivity::class.java, IntentsFactory.createStoreEncodedIntent(app, "mahalo-poke-pinheiros", null))
        tap(store, app.getString(R.string.side_menu_my_orders))
        return store
    }

    @Test
    fun ordersTabListsTheHistoryFiveAtATime() {
        // Six orders is one more than a page, so the second page has to load before all of them
        // show.
        repeat(6) { placeOrder() }
        val store = ordersTab()
        // later() gives the list's paging time to run, including the request for the second page.
        later()
        // Five to a page: the sixth order came with the second page, which the list asks for when
        // its last row shows; the day's title heads them
        val shown = texts(store)
        // The expected heading is formatted with SimpleDateFormat in the default locale, so it
        // follows the locale the test runs in.
        val day = SimpleDateFormat("EEE, d MMM yyyy").format(SimpleDateFormat("yyyy-MM-dd").parse("2026-12-16")!!)
        // All six orders fall on one day, so exactly one heading shows, above six rows that carry
        // the same 87.0 total.
        assertEquals(1, shown.count { it == day })
        assertEquals(6, shown.count { it == 87.0.formatPrice() })

        // An order opens its page, which can order it again; then the cart tab opens
        tap(store, shown.first { it.startsWith(app.getString(R.string.order_number, "")) })
        val page = started(store, OrderSingleActivity::class.java)
        // A page opened from the history gets the repeat option.
        assertTrue(page.getBooleanExtra("show_repeat_order", false))
        // RESULT_OK is what the page returns after a repeat; idle() lets the store act on it
        // before the tab is read.
        shadowOf(store).receiveResult(page, Activity.RESULT_OK, Intent())
        idle()
        // Found by type among the store's fragments; first throws if no such fragment is attached.
        val parent = store.supportFragmentManager.fragments.first { it is StoreParentFragment } as StoreParentFragment
        assertEquals(parent.navigationItems["cart"]!!.index, parent.currentTabSelected)
    }

    @Test
    fun ordersTabWithoutOrders() {
        logIn()
        val store = ordersTab()
        assertTrue(app.getString(R.string.no_orders_yet) in texts(store))
        // The see_menu button leaves the empty state for the menu tab.
        tap(store, app.getString(R.string.see_menu))
        val parent = store.supportFragmentManager.fragments.first { it is StoreParentFragment } as StoreParentFragment
        assertEquals(parent.navigationItems["menu"]!!.index, parent.currentTabSelected)
    }

    @Test
    fun theStoreScreenShowsTheLastOrder() {
        val id = placeOrder()
        val store = launch(StoreActivity::class.java, IntentsFactory.createStoreEncodedIntent(app, "mahalo-poke-pinheiros", null))
        // The last-order line joins the id and the status as "#id - status"; a fresh order is
        // still waiting.
        assertTrue("#$id - ${app.getString(R.string.status_waiting)}" in texts(store))
    }
}
