/*
 * Tests the cart tab of the store screen against the stub backend. Items are put in the cart
 * through the repository, as the item screen does, and the store screen is opened on its cart tab.
 * Each test then drives the tab by taps and by results from the screens it starts (address,
 * scheduler, login, payment, item options), because Robolectric does not run those screens itself.
 * Dialogs are read from the one shown last. Voucher and reward choices from the loyalty screen
 * arrive as calls on the Flutter data channel, which the tests make directly. Expected prices are
 * formatted the way the app formats them, so they can be compared as shown text.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.FlutterIntegrationActivity
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.activities.PaymentMethodsActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.stubserver.StubServer
import com.ellenia.direto.utils.DateHelper
import com.ellenia.mahaloPoke.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The cart tab of the store screen: its rows and totals, the address or takeout, the schedule,
 * notes and invoice document, vouchers and rewards, and "next" on the way to payment.
 */
class CartJobsTest : AppStartTest() {

    /**
     * The store id the cart repository keys the cart by; addToCart and cart() must use the same
     * id.
     */
    private val storeId = 101L
    /**
     * Only a number and a zip code: the server completes the rest, including the delivery fee,
     * when the address is checked.
     */
    private val teodoro = Address(number = "800", zipCode = "05415000")

    /**
     * Formats expected amounts the same way the app does, so they match the shown text exactly.
     */
    private fun price(value: Double) = value.formatPrice()

    private fun cart(): Cart = CartRepository().cart(storeId)

    // As the item screen puts a menu item in the cart
    private fun addToCart(vararg ids: Long) = ids.forEach { id ->
        val item = app.webservices.categories("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single()
            .data!!.categoryList.flatMap { it.items.orEmpty() }.first { it.itemId == id }
        // Each call adds one cart item with amount 1, so passing id 31 three times gives 3 × R$ 12
        // = R$ 36 in the last test.
        CartRepository().addItem(storeId, item.createCartItem(storeId).also { it.item?.amount = 1 })
    }

    // As the store checks an address: completed, with its fee
    private fun located(address: Address): Address =
        app.webservices.checkAddress("mahalo-poke", "mahalo-poke-pinheiros", address.toParams("address")).toBlocking().single().data!!.address!!

    /**
     * Store info is fetched from the server so the intent carries the store as the app would
     * receive it; a null address opens the store without one.
     */
    private fun storeIntent(address: Address?): Intent {
        val store = app.webservices.storeInfo("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data
        return IntentsFactory.createStoreIntent(app, store, address)
    }

    /** The store screen on its cart tab. */
    private fun openCart(intent: Intent = storeIntent(teodoro)): StoreActivity {
        val activity = launch(StoreActivity::class.java, intent)
        // The store screen opens on another tab; the cart tab is selected, then the looper is
        // idled so its fragment lays out before the test reads it.
        parent(activity).selectCartTab()
        idle()
        return activity
    }

    /**
     * Takes the first StoreParentFragment and throws if the screen holds none.
     */
    private fun parent(activity: Activity) =
        (activity as StoreActivity).supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().first()

    /**
     * The cart fragment is found by the tag "cart" in the parent's child fragments; the cast fails
     * if another fragment holds that tag.
     */
    private fun cartTab(activity: Activity) = parent(activity).childFragmentManager.findFragmentByTag("cart") as ReviewOrderFragment

    private fun view(fragment: Fragment, id: Int): View = fragment.requireView().findViewById(id)

    /**
     * Robolectric's most recently shown dialog, so each call made after a tap reads the dialog
     * that tap opened.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * On failure the message lists both the expected texts and everything shown.
     */
    private fun assertShows(shown: List<String>, vararg expected: String) =
        assertTrue("${expected.toList()} not all in $shown", shown.containsAll(expected.toList()))

    /**
     * Makes a call on the data channel as if it came from the Dart side. The Flutter engine must
     * already be running or engine!! throws; replies are ignored.
     */
    private fun dart(method: String, arguments: Any) = FlutterHelper.getInstance().engine!!.dartExecutor
        .invokeFromDart("br.com.deliverydireto.mobile/data", method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })

    @Test
    fun cartShowsItsRowsTotalsAndFreeDeliveryProgress() {
        // Item 12 costs R$ 29 and item 31 R$ 12.
        addToCart(12, 31)
        val activity = openCart()
        val shown = texts(activity)
        assertShows(shown, "1Poke Vegano", price(29.0), "1Kombucha", price(12.0))
        // Subtotal, the fee of the address's area, the total, twice: in the totals and on "next"
        assertShows(shown, price(41.0), price(5.0), app.getString(R.string.next))
        // Subtotal R$ 41 plus the R$ 5 fee makes R$ 46, shown once in the totals and once on
        // "next".
        assertEquals(2, shown.count { it == price(46.0) })
        // The free-delivery threshold is R$ 41 + R$ 79 = R$ 120.
        assertShows(shown, "Faltam ${price(79.0)} para a entrega grátis")
        assertShows(shown, app.getString(R.string.delivery_label))
    }

    @Test
    fun unavailableItemsAndTheMinimumOrder() {
        // Coconut water is short of supply: its row says so and the order can't go on
        addToCart(31, 32)
        val activity = openCart()
        assertShows(texts(activity), app.getString(R.string.unavailable_at_the_moment))
        assertShows(texts(activity), app.getString(R.string.unavailable_items))
        // While an unavailable item is in the cart the finish button does not take clicks.
        assertFalse(view(cartTab(activity), com.ellenia.direto.R.id.finishButton).isClickable)

        // Its row offers to remove it
        tap(activity, app.getString(R.string.unavailable_at_the_moment))
        tap(dialog().window!!.decorView, app.getString(R.string.remove_item_from_cart))
        // Only item 31 is left in the cart.
        assertEquals(listOf(31L), cart().items!!.map { it.item?.itemId })
        assertFalse(app.getString(R.string.unavailable_at_the_moment) in texts(activity))

        // R$ 12 is under the R$ 30 minimum: "next" asks for more items and leads to the menu
        tap(activity, app.getString(R.string.minimum_order_of, price(30.0)))
        val sheet = dialog().window!!.decorView
        assertShows(texts(sheet), app.getString(R.string.minimum_order_value_is, price(30.0)))
        tap(sheet, app.getString(R.string.add_more_items))
        // "Add more items" switches the store screen to its menu tab.
        assertEquals(parent(activity).navigationItems["menu"]!!.index, parent(activity).currentTabSelected)
    }

    @Test
    fun editRemoveAndUndo() {
        addToCart(12, 31)
        val activity = openCart()
        // The first cart row holds item 12, added first.
        val poke = cart().items!!.first().item!!

        // A row opens its item to edit; an edited item is announced
        tap(activity, "1Poke Vegano")
        val edit = started(activity, ItemOptionsActivity::class.java)
        assertEquals(poke.uid, edit.getLongExtra("cart_item_to_edit", 0))
        // An OK result, even with an empty intent, is enough for the cart to announce the edit.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, Intent())
        idle()
        assertShows(texts(activity), app.getString(R.string.cart_item_edited))

        // The edit sheet removes an item, which "undo" brings back
        later()
        view(cartTab(activity), com.ellenia.direto.R.id.editCart).performClick()
        idle()
        val rows = dialog().window!!.decorView.findViewById<RecyclerView>(com.ellenia.direto.R.id.storeRecyclerView)
        // Position 1 in the sheet's list is the row for item 31; its delete icon removes it.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(com.ellenia.direto.R.id.icon_delete).performClick()
        idle()
        assertEquals(listOf(12L), cart().items!!.map { it.item?.itemId })
        assertShows(texts(activity), app.getString(R.string.cart_item_removed))
        tap(activity, app.getString(R.string.undo))
        // Undo puts the item back in its place, after item 12.
        assertEquals(listOf(12L, 31L), cart().items!!.map { it.item?.itemId })
        assertShows(texts(activity), "1Kombucha")
    }

    @Test
    fun takeoutOrAnAddressChosenForTheCart() {
        addToCart(12, 31)
        val activity = openCart(storeIntent(null))
        // Opened with no address, the cart says none was given.
        assertShows(texts(activity), app.getString(R.string.address_not_provided))

        // The store also does takeout: the user is asked which
        tap(activity, app.getString(R.string.delivery_label))
        tap(dialog().window!!.decorView, app.getString(R.string.takeout))
        // A takeout choice is kept in the cart's address with takeout set to 1.
        assertEquals(1, cart().address!!.takeout)
        assertShows(texts(activity), app.getString(R.string.takeout_label), "Rua dos Pinheiros, 500 - Pinheiros, São Paulo")

        // Delivery: the address screen, whose address the store prices
        tap(activity, app.getString(R.string.takeout_label))
        tap(dialog().window!!.decorView, app.getString(R.string.delivery))
        val addressScreen = started(activity, AddressActivity::class.java)
        // The address screen's result is delivered by hand; the cart then has the server check it
        // and price it.
        shadowOf(activity).receiveResult(addressScreen, Activity.RESULT_OK,
            Intent().putExtra("resultAddress", Address(street = "Avenida Paulista", number = "1000", zipCode = "01310100")))
        idle()
        // The server gives this address's area a fee of R$ 9.90.
        assertEquals(9.9, cart().address!!.deliveryFee!!.price, 0.001)
        assertShows(texts(activity), "Avenida Paulista, 1000 - Bela Vista, São Paulo", price(9.9))

        // An address out of the store's area is refused with the server's message
        tap(activity, app.getString(R.string.delivery_label))
        tap(dialog().window!!.decorView, app.getString(R.string.delivery))
        shadowOf(activity).receiveResult(started(activity, AddressActivity::class.java), Activity.RESULT_OK,
            Intent().putExtra("resultAddress", Address(street = "Rua Barão de Jaguara", number = "1", zipCode = "13010000")))
        idle()
        assertShows(texts(activity), "A loja não entrega neste endereço")
        // After the refusal the cart keeps the address it had before.
        assertEquals("Avenida Paulista", cart().address!!.street)
    }

    @Test
    fun aDeliveryFeeChangedOnTheWayBackFromPayment() {
        logIn()
        addToCart(12, 31)
        val activity = openCart()
        // The fee kept with the address is no longer the area's
        CartRepository().save(cart().apply { address = address!!.copy(deliveryFee = address!!.deliveryFee!!.copy(price = 3.0)) })
        idle()
        tap(activity, app.getString(R.string.next))
        val payment = started(activity, OnOrOfflinePaymentActivity::class.java)
        // Coming back from payment, the cart checks the address again and finds the fee has
        // changed.
        shadowOf(activity).receiveResult(payment, Activity.RESULT_CANCELED, null)
        idle()
        val ask = dialog().window!!.decorView
        assertShows(texts(ask), app.getString(R.string.delivery_fee_has_changed_to, price(3.0), price(5.0)))
        tap(ask, app.getString(R.string.apply_fee))
        // Applying the fee stores the server's R$ 5 in the cart.
        assertEquals(5.0, cart().address!!.deliveryFee!!.price, 0.001)
    }

    @Test
    fun scheduleAndOrderNow() {
        addToCart(12, 31)
        val activity = openCart()
        view(cartTab(activity), com.ellenia.direto.R.id.layoutChangeSchedule).performClick()
        idle()
        val schedulerIntent = started(activity, DeliveryActivity::class.java)
        // started only returns the intent; the scheduler is launched from it so the test can read
        // and tap it.
        val scheduler = launch(DeliveryActivity::class.java, schedulerIntent)
        // Today, from noon: the first slot after the 30 minutes the store takes
        assertShows(texts(scheduler), app.getString(R.string.today), "12:30")
        val hours = scheduler.findViewById<RecyclerView>(com.ellenia.direto.R.id.schedule_hour_recyclerview)
        // Position 0 is the earliest slot listed.
        hours.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.ellenia.direto.R.id.scheduleCell).performClick()
        idle()
        tap(scheduler, app.getString(R.string.confirm_schedule))
        // The scheduler finishes with the chosen slot in its result intent.
        val chosen = shadowOf(scheduler).resultIntent
        // The slot travels as text with seconds.
        assertEquals("2026-12-16 12:30:00", chosen.getStringExtra("resultSchedule"))

        // The slot goes back to the cart
        shadowOf(activity).receiveResult(schedulerIntent, Activity.RESULT_OK, chosen)
        idle()
        val scheduled = cart().scheduledTime
        // Read back from the cart, the same slot appears without seconds.
        assertEquals("2026-12-16 12:30", DateHelper.formatYearMonthDay(scheduled) + " " + DateHelper.formatTime(scheduled))
        assertShows(texts(activity), "${app.getString(R.string.status_scheduled)} - ${DateHelper.formatRelativeDay(scheduled)} • ${price(5.0)}")

        // Back on the scheduler the slot is chosen again; "order now" takes the schedule away
        view(cartTab(activity), com.ellenia.direto.R.id.layoutChangeSchedule).performClick()
        idle()
        val againIntent = started(activity, DeliveryActivity::class.java)
        val again = launch(DeliveryActivity::class.java, againIntent)
        // With a slot already chosen, the scheduler offers to update it.
        assertShows(texts(again), app.getString(R.string.update_schedule))
        tap(again, app.getString(R.string.order_now))
        shadowOf(activity).receiveResult(againIntent, Activity.RESULT_OK, shadowOf(again).resultIntent)
        idle()
        // "Order now" clears the cart's scheduled time.
        assertNull(cart().scheduledTime)
    }

    @Test
    fun aClosedStoreTakesOrdersForLater() {
        // Wednesday's lunch shift is gone: at noon the store is closed until 18:00
        reseed { seed ->
            val store = seed.getAsJsonArray("stores")[0].asJsonObject
            // filterNot returns a plain list, so the remaining hours are put back into a new
            // JsonArray in the store.
            val hours = store.getAsJsonArray("business_hours").filterNot {
                it.asJsonObject["day_of_week"].asInt == 4 && it.asJsonObject["opening_time"].asString == "11:00:00"
            }
            store.add("business_hours", JsonArray().apply { hours.forEach { add(it) } })
        }
        // The reseeded server is new, so the app's client is pointed at it before any call.
        app.apiBaseUrl = server.baseUrl()
        addToCart(12, 31)
        val activity = openCart()
        // The cart asks at once for a time, and "next" waits for one
        val ask = dialog().window!!.decorView
        assertShows(texts(ask), app.getString(R.string.choose_your_schedule))
        assertShows(texts(activity), app.getString(R.string.select_schedule_time), app.getString(R.string.select_schedule_time_delivery))
        tap(ask, app.getString(R.string.ok_schedule))
        // Both the dialog's OK and the cart's own button open the scheduler.
        started(activity, DeliveryActivity::class.java)
        tap(activity, app.getString(R.string.select_schedule_time))
        started(activity, DeliveryActivity::class.java)
    }

    @Test
    fun schedulerWithoutHoursShowsTheError() {
        // The first store gets no business hours at all.
        reseed { seed -> seed.getAsJsonArray("stores")[0].asJsonObject.add("business_hours", JsonArray()) }
        app.apiBaseUrl = server.baseUrl()
        val scheduler = launch(DeliveryActivity::class.java, IntentsFactory.createSchedulerIntent(app))
        assertShows(texts(scheduler), app.getString(R.string.generic_error))
    }

    @Test
    fun notesAndTheInvoiceDocument() {
        addToCart(12, 31)
        val activity = openCart()
        view(cartTab(activity), com.ellenia.direto.R.id.order_notes).performClick()
        idle()
        // The notes dialog is an AlertDialog; its positive button saves the typed text.
        val notes = dialog() as AlertDialog
        notes.findViewById<EditText>(com.ellenia.direto.R.id.order_notes_input)!!.setText("Sem gergelim")
        notes.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Sem gergelim", cart().notes)
        assertShows(texts(activity), "Sem gergelim")

        // The document must be a valid CPF or CNPJ: the dialog stays with the error until it is
        view(cartTab(activity), com.ellenia.direto.R.id.invoice_document).performClick()
        idle()
        val invoice = dialog() as AlertDialog
        val input = invoice.findViewById<EditText>(com.ellenia.direto.R.id.document)!!
        // This number fails the document check.
        input.setText("123.456.789-00")
        invoice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog stays open, shows the error and leaves the cart's invoice unset.
        assertTrue(invoice.isShowing)
        assertShows(texts(invoice.window!!.decorView), app.getString(R.string.invalid_cpf_cnpj))
        assertNull(cart().invoice)
        input.setText("529.982.247-25")
        invoice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(invoice.isShowing)
        // Only digits are compared, so the stored form may keep or drop the punctuation.
        assertEquals("52998224725", cart().invoice!!.document!!.filter { it.isDigit() })
        assertShows(texts(activity), "529.982.247-25")

        // The order paid from here on carries the notes, which the server holds apart from its comment (the scheduling text)
        logIn()
        // The payment screen is opened directly; it works on the cart saved above.
        val payment = launch(PaymentMethodsActivity::class.java, IntentsFactory.createPaymentMethodsIntent(app))
        tap(payment, "Dinheiro")
        // Cash asks for the amount to change; this fills that field so the order can be finished.
        payment.findViewById<EditText>(com.ellenia.direto.R.id.changeInput).setText("10000")
        tap(payment, app.getString(R.string.finish_order))
        var order: CompleteOrder? = null
        // The order id comes from the intent the payment screen starts; order must already be set
        // when fetch returns, or order!! below throws.
        OrderRepository().fetch(started(payment, DeliveryActivity::class.java).getLongExtra("order_id", 0)) { order = it }
        assertFalse(order!!.hasComment())
        // Reads the stub server's private backend and its list of posted orders by reflection.
        val backend = StubServer::class.java.getDeclaredField("backend").apply { isAccessible = true }.get(server)
        val held = backend.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(backend) as List<*>
        // single() asserts exactly one order reached the server; its notes field holds the text
        // typed in the dialog.
        assertEquals("Sem gergelim", (held.single() as JsonObject)["notes"].asString)
    }

    @Test
    fun vouchersAndRewards() {
        addToCart(12, 31)
        // A link with a voucher opens the store with it on the cart: 10% of R$ 41
        val activity = openCart(IntentsFactory.createVoucherStoreIntent(app, "mahalo-poke-pinheiros", "MAHALO10"))
        // 10% of R$ 41 is R$ 4.10, leaving R$ 36.90.
        assertShows(texts(activity), app.getString(R.string.voucher_applied), "Desconto de 10%", price(36.9))

        // Removed, the box offers to add one; adding goes to the loyalty screen, whose choices
        // come back to the cart
        tap(activity, app.getString(R.string.remove))
        assertNull(cart().voucher)
        tap(activity, app.getString(R.string.add))
        later()
        // "Add" starts the Flutter screen; what it would send back is then made as channel calls
        // from Dart.
        started(activity, FlutterIntegrationActivity::class.java)
        dart("Notifications.applyVoucher", "POKE5")
        idle()
        assertShows(texts(activity), app.getString(R.string.voucher_applied), "Desconto de ${price(5.0)}")
        dart("Rewards.redeemReward", hashMapOf<String, Any>("type" to "reward", "id" to 1, "benefit_type" to "percentage",
            "benefit_value" to "15", "benefit_text" to "15% de desconto", "is_available" to true))
        idle()
        // A redeemed reward takes the voucher's place on the cart.
        assertNull(cart().voucher)
        assertShows(texts(activity), app.getString(R.string.reward_applied), "15% de desconto")

        // A code the server doesn't know is refused with its message
        dart("Notifications.applyVoucher", "NOPE")
        idle()
        // The server's own message for the unknown code is shown.
        assertShows(texts(activity), "Cupom inválido")
    }

    @Test
    fun nextSignsInThenOpensPaymentAndWarnsOfAnUnusedVoucher() {
        // Three of item 31 at R$ 12 make R$ 36.
        addToCart(31, 31, 31)
        // The checked address is saved first, so "next" does not ask for one.
        CartRepository().save(cart().apply { address = located(teodoro) })
        val activity = openCart(IntentsFactory.createVoucherStoreIntent(app, "mahalo-poke-pinheiros", "MAHALO10"))
        // R$ 36 doesn't meet the voucher's R$ 40: it stays on the cart, not applied
        assertShows(texts(activity), app.getString(R.string.reward_not_applied), "Pedido mínimo de R$ 40,00")

        tap(activity, app.getString(R.string.next))
        val login = started(activity, LoginActivity::class.java)
        // The login screen is told it was opened from the cart.
        assertEquals("cart", login.getStringExtra("from"))
        logIn()
        // With the user signed in, the OK result lets "next" go on, and it stops first at the
        // unused voucher.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, Intent())
        idle()
        val sheet = dialog().window!!.decorView
        assertShows(texts(sheet), app.getString(R.string.hey_your_voucher_was_not_applied))
        tap(sheet, app.getString(R.string.continue_without_voucher))
        val payment = started(activity, OnOrOfflinePaymentActivity::class.java)

        // The payment screen sends back why the order wasn't placed
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, Intent().putExtra("error", "Loja fechada"))
        idle()
        val error = dialog() as AlertDialog
        assertTrue(error.isShowing)
        assertShows(texts(error.window!!.decorView), app.getString(R.string.order_not_finished), "Loja fechada")
    }

    @Test
    fun nextWithoutAnAddressAsksForOne() {
        logIn()
        addToCart(12, 31)
        val activity = openCart(storeIntent(null))
        tap(activity, app.getString(R.string.next))
        // Takeout, and "next" goes on to payment
        tap(dialog().window!!.decorView, app.getString(R.string.takeout))
        // Choosing takeout on "next" sets it on the cart, and since the user is signed in the
        // payment screen opens straight away.
        assertEquals(1, cart().address!!.takeout)
        started(activity, OnOrOfflinePaymentActivity::class.java)
    }
}
