/*
 * Drives the payment screens of a filled cart against the test server: paying on delivery, the hub
 * that chooses a saved card or delivery, the card forms, the installment list and the online
 * checkout. Each test launches a screen through the app's intent factory, taps or types as a user
 * would, then reads what came out. That can be the next started intent, the latest toast, a
 * dialog, the activity result, or the placed order fetched back through order() and orderDone().
 * Stopping the server leaves calls unanswered, which drives the error paths. Reseeding the
 * server's data changes the user before the cart is filled.
 */
package com.ellenia.direto.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.activities.CameraActivity
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.activities.PaymentMethodsActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.CardBrandsFragment
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.fragments.NewCardFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.fragments.OrderCheckoutDoneFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.AddressDeliveryFee
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.mahaloPoke.R
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Paying for the cart: on delivery, or online with a saved or a new card, in installments.
 */
class PaymentJobsTest : CheckoutTest() {

    /**
     * Reads the order back through the repository callback. The value is only there if the
     * callback ran before fetch returned; otherwise the !! fails the test.
     */
    private fun order(id: Long): CompleteOrder {
        var order: CompleteOrder? = null
        OrderRepository().fetch(id) { order = it }
        return order!!
    }

    private fun orderDone(from: Activity): CompleteOrder {
        // The done page must be the next screen started. Its order_id extra names the placed
        // order; a missing id reads as 0.
        val done = started(from, DeliveryActivity::class.java)
        assertEquals(OrderCheckoutDoneFragment::class.java.name, done.getStringExtra("fragment_name"))
        return order(done.getLongExtra("order_id", 0))
    }

    private fun paymentMethods() = launch(PaymentMethodsActivity::class.java, IntentsFactory.createPaymentMethodsIntent(app))

    /**
     * Every payment flow ends on a button with the same label, so finishing is a tap on that
     * label.
     */
    private fun finish(screen: Activity) = tap(screen, app.getString(R.string.finish_order))

    /**
     * Only the newest toast is read, so each check has to follow the action that shows it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun payOnDeliveryWithChange() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        val screen = paymentMethods()
        // The delivery screen lists the store's offline methods under its heading.
        assertTrue(texts(screen).containsAll(listOf("Escolha como pagar na entrega", app.getString(R.string.pay_on_delivery_with),
            "Dinheiro", "Cartão na entrega", "Pix na entrega")))

        tap(screen, "Dinheiro")
        // Typed as raw digits into the change field that opens for cash. It passes the
        // over-the-total check, unlike the 5000 below.
        screen.findViewById<EditText>(R.id.changeInput).setText("10000")
        finish(screen)

        // The order is placed: the done page starts, the order keeps cash and the 87.0 total, and
        // the payment screen closes.
        val order = orderDone(screen)
        assertEquals("Dinheiro", order.paymentMethodName)
        assertEquals(87.0, order.getPriceValue(), 0.001)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun offlinePaymentIsCheckedBeforeItIsSent() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        val screen = paymentMethods()
        // With no method chosen, finishing stops at a toast.
        finish(screen)
        assertEquals(app.getString(R.string.should_select_payment_method), toast())

        // Cash asks for change over the total (R$ 87,00), unless none is needed
        tap(screen, "Dinheiro")
        finish(screen)
        assertEquals(app.getString(R.string.invalid_change), toast())
        // The field reads this value as under the R$ 87,00 total, so it is refused like the empty
        // field.
        screen.findViewById<EditText>(R.id.changeInput).setText("5000")
        finish(screen)
        assertEquals(app.getString(R.string.invalid_change), toast())
        // Choosing no change needed clears the change check, so the next refusal can only come
        // from the server.
        tap(screen, app.getString(R.string.no_change_needed))

        // No answer: the screen stays, to try again
        server.stop()
        // The failed call leaves the finish button enabled and the screen open, so the user can
        // send again.
        finish(screen)
        assertEquals(app.getString(R.string.generic_error), toast())
        assertTrue(screen.findViewById<View>(R.id.finishOrderBtn).isEnabled)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aRefusedOrderGoesBackToTheCartWithTheReason() {
        // A single kombucha is under the store's minimum, so the server refuses the order.
        cart("Kombucha" to 1)
        val screen = paymentMethods()
        // Only cash takes change: a card on delivery is sent as it is
        tap(screen, "Cartão na entrega")
        // isShown is false for a hidden view and for a view whose parent is hidden.
        assertFalse(screen.findViewById<View>(R.id.changeInput).isShown)
        finish(screen)

        assertTrue(screen.isFinishing)
        // The server's reason comes back in the result's error extra, for the cart to show.
        assertEquals("O pedido mínimo é de R$ 30,00", shadowOf(screen).resultIntent.getCharSequenceExtra("error").toString())
    }

    @Test
    fun payWithASavedCardOrOnDelivery() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        // The hub lists the seeded user's saved card next to the choice to pay on delivery.
        val hub = launch(OnOrOfflinePaymentActivity::class.java, IntentsFactory.createOnOrOfflinePaymentIntent(app, null))
        assertTrue(texts(hub).containsAll(listOf("visa final 1111", "ANA SOUZA", "12/30", app.getString(R.string.use_this_card),
            app.getString(R.string.pay_on_delivery))))

        tap(hub, app.getString(R.string.pay_on_delivery))
        started(hub, PaymentMethodsActivity::class.java)

        tap(hub, app.getString(R.string.use_this_card))
        // Each choice starts its own screen; the saved card is passed as a Card extra with its id.
        assertEquals(1L, started(hub, CardDetailsActivity::class.java).getParcelableExtra<Card>("card")!!.id)
    }

    @Test
    fun withoutSavedCardsTheHubAddsOne() {
        // reseed edits the server's seed JSON; the first user gets an empty cards array, so the
        // hub has nothing to list.
        reseed { it.getAsJsonArray("users")[0].asJsonObject.add("cards", com.google.gson.JsonArray()) }
        // The app is pointed at the server's base URL again before any screen loads.
        app.apiBaseUrl = server.baseUrl()
        cart("Poke Vegano" to 2)
        val hub = launch(OnOrOfflinePaymentActivity::class.java, IntentsFactory.createOnOrOfflinePaymentIntent(app, null))
        // With no saved cards the hub offers to insert one, which opens the card screen on the
        // new-card form.
        assertTrue(app.getString(R.string.insert_card_details) in texts(hub))

        tap(hub, app.getString(R.string.insert_card_details))
        assertEquals(NewCardFragment::class.java.name, started(hub, CardDetailsActivity::class.java).getStringExtra("fragment_name"))
    }

    /**
     * Opens the card screen with the card in the card extra, the way the hub passes it.
     */
    private fun selectedCard(card: Card) =
        launch(CardDetailsActivity::class.java, IntentsFactory.createCardSelectedIntent(app, null).putExtra("card", card))

    private fun checkoutOrder(from: Activity): PaymentOrder {
        val checkout = started(from, DeliveryActivity::class.java)
        assertEquals(OnlineCheckoutFragment::class.java.name, checkout.getStringExtra("fragment_name"))
        // Confirming a card doesn't place the order yet: it starts the online checkout with the
        // PaymentOrder it built, which is read back here.
        return checkout.getParcelableExtra("payment_order")!!
    }

    @Test
    fun confirmASavedCard() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        val screen = selectedCard(Card(id = 1, brand = "visa", lastFour = "1111", holderName = "ANA SOUZA", expiryMonth = 12, expiryYear = 2030))
        // A single installment reads as one full payment of 87.0, shown next to the option for a
        // billing address other than the delivery one.
        assertTrue(texts(screen).containsAll(listOf("À vista de ${87.0.formatPrice()}", app.getString(R.string.billing_address_is_different_of_delivery))))

        finish(screen)
        val order = checkoutOrder(screen)
        assertEquals("online", order.paymentMethod)
        // The saved card is sent by its id, with one installment.
        assertEquals(1L, order.getCard()!!.id)
        assertEquals(1, order.getCard()!!.installmentCount)
    }

    @Test
    fun aCardIsExpiredAfterItsMonth() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        val now = Calendar.getInstance()
        // The month before now is computed on a clone. In January this rolls back to December of
        // the year before, which is why the year is also taken from that month.
        val lastMonth = (now.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
        // Calendar months count from 0, so +1 gives the 1–12 month the card holds.
        val expired = selectedCard(Card(id = 1, expiryMonth = lastMonth[Calendar.MONTH] + 1, expiryYear = lastMonth[Calendar.YEAR]))
        finish(expired)
        assertEquals(app.getString(R.string.expired_expiry_date), toast())
        // An expired card stops at the toast and starts no screen.
        assertTrue(shadowOf(expired).nextStartedActivity == null)

        // Valid through its month, also with a 2-digit year ("MM/YY")
        val thisMonth = selectedCard(Card(id = 1, expiryMonth = now[Calendar.MONTH] + 1, expiryYear = now[Calendar.YEAR] % 100))
        // Year % 100 gives the two-digit form. The card still passes up to the end of its month,
        // so the checkout starts.
        finish(thisMonth)
        checkoutOrder(thisMonth)
    }

    private fun newCard() = launch(CardDetailsActivity::class.java, IntentsFactory.createNewCardIntent(app))

    private fun field(screen: Activity, hint: Int): EditText {
        // The card form keeps one input per step as the pager's children. Every child is cast to
        // GenericMaskedInput, and the one whose hint matches the string is returned; first throws
        // if none matches.
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)
        return (0 until pager.childCount).map { pager.getChildAt(it) as GenericMaskedInput }
            .first { it.hint.toString() == app.getString(hint) }
    }

    private fun type(screen: Activity, hint: Int, text: String) {
        field(screen, hint).setText(text)
        // idle() lets the input's listeners run before the next step or check.
        idle()
    }

    private fun next(screen: Activity) {
        // Steps are checked when this button is pressed (see eachCardStepIsChecked); idle() lets
        // the check and the page change run.
        screen.findViewById<View>(R.id.rightButton).performClick()
        idle()
    }

    @Test
    fun enterANewCard() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        val screen = newCard()
        // The accepted brands' sheet, two to a row: the third brand has a row of its own
        screen.findViewById<View>(R.id.optionsButton).performClick()
        idle()
        // The sheet is a dialog fragment opened inside one of the activity's fragments, so the
        // child managers are searched; single fails unless exactly one is open.
        val brands = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<CardBrandsFragment>().single()
        // Three brands at two per row need two rows: 3 / 2 rounded up is 2.
        assertEquals(2, brands.dialog!!.findViewById<RecyclerView>(R.id.cardsRecyclerView).adapter!!.itemCount)
        assertTrue(texts(brands.dialog!!).toString(), texts(brands.dialog!!).containsAll(listOf("visa", "mastercard", "elo")))
        // Dismissed so that the form underneath gets the typing and the clicks.
        brands.dismiss()
        type(screen, R.string.card_number, "4111111111111111")
        // The typed number is shown in groups of four, and its brand is recognised from it.
        assertTrue(texts(screen).containsAll(listOf("4111 1111 1111 1111", "visa")))
        next(screen)
        type(screen, R.string.cardholder_name, "Ana Souza")
        next(screen)
        // Four typed digits come back as MM/YY, here 12/30.
        type(screen, R.string.card_expiry_hint, "1230")
        next(screen)
        type(screen, R.string.card_cvv_hint, "123")
        next(screen)
        // After the last step the form shows the 87.0 to pay.
        assertTrue(87.0.formatPrice() in texts(screen))

        finish(screen)
        val card = checkoutOrder(screen).getCard()!!
        // The typed name comes back upper-cased and the expiry with its slash. The billing address
        // carries the delivery address's street.
        assertEquals(listOf("4111 1111 1111 1111", "ANA SOUZA", "12/30", "123"), listOf(card.number, card.holderName, card.expiry, card.cvv))
        assertEquals("Rua dos Pinheiros", card.billingAddress?.street)
    }

    @Test
    fun eachCardStepIsChecked() {
        cart("Poke Vegano" to 2)
        val screen = newCard()
        // Reads the error line only while it is shown, so null means the step passed.
        fun error() = screen.findViewById<android.widget.TextView>(R.id.fieldError).run { if (isShown) text.toString() else null }

        // Each step is checked on next: this number is refused as invalid, the second one as a
        // brand not accepted, and the third one passes.
        type(screen, R.string.card_number, "4111111111111112")
        next(screen)
        assertEquals(app.getString(R.string.invalid_field, app.getString(R.string.card_number)), error())
        type(screen, R.string.card_number, "378282246310005")
        next(screen)
        assertEquals(app.getString(R.string.card_brand_not_accepted), error())
        type(screen, R.string.card_number, "5555555555554444")
        next(screen)
        assertEquals(null, error())

        // A one-letter name is refused.
        type(screen, R.string.cardholder_name, "A")
        next(screen)
        assertEquals(app.getString(R.string.invalid_field, app.getString(R.string.cardholder_name)), error())
        type(screen, R.string.cardholder_name, "Ana Souza")
        next(screen)

        // Month 13 fails on the month and 12/20 fails on the year; 12/30 passes.
        type(screen, R.string.card_expiry_hint, "1330")
        next(screen)
        assertEquals(app.getString(R.string.invalid_field, app.getString(R.string.expiry_month)), error())
        type(screen, R.string.card_expiry_hint, "1220")
        next(screen)
        assertEquals(app.getString(R.string.invalid_field, app.getString(R.string.expiry_year)), error())
        type(screen, R.string.card_expiry_hint, "1230")
        next(screen)

        // A two-digit CVV is refused.
        type(screen, R.string.card_cvv_hint, "12")
        next(screen)
        assertEquals(app.getString(R.string.invalid_field, app.getString(R.string.card_cvv)), error())
    }

    @Test
    fun aScannedCardFillsTheForm() {
        cart("Poke Vegano" to 2)
        // The camera feature and the camera permission are both set, so the scan button starts the
        // camera screen.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = newCard()
        screen.findViewById<View>(R.id.scanCardButton).performClick()
        idle()
        val camera = started(screen, CameraActivity::class.java)

        val details = hashMapOf("cardNumber" to "4111111111111111", "cardHolderName" to "ANA SOUZA", "cardExpiry" to "12/30", "cardCVV" to "123")
        // The camera screen's result carries a map of card fields under cardDetails; handing it
        // back fills the form.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("cardDetails", details))
        idle()
        // Scanned values show exactly as the map gave them.
        assertTrue(texts(screen).containsAll(listOf("4111111111111111", "ANA SOUZA", "12/30")))
    }

    @Test
    fun chooseInstallments() {
        val screen = launch(DeliveryActivity::class.java, IntentsFactory.createInstallmentsIntent(app, true, 100.0, "visa"))
        // later() lets the options load before the rows are read.
        later()
        val rows = texts(screen)
        // 100.0 in two installments is 50.0 each, marked as interest free.
        assertTrue(rows.toString(), rows.containsAll(listOf("À vista de ${100.0.formatPrice()}", "2x de ${50.0.formatPrice()}", app.getString(R.string.interest_free))))

        tap(screen, "2x de ${50.0.formatPrice()}")
        assertTrue(screen.isFinishing)
        // Choosing a row finishes with the chosen Splitting; split holds its installment count.
        assertEquals(2, shadowOf(screen).resultIntent.getParcelableExtra<Splitting>("installment")!!.split)
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    fun installmentOptionsNoteAndErrors() {
        // Under 6 x R$ 20,00 the note tells what is missing to split in 6
        val screen = launch(DeliveryActivity::class.java, IntentsFactory.createInstallmentsIntent(app, 50.0))
        later()
        assertTrue(texts(screen).toString(), "Faltam R$ 70,00 para parcelar em até 6x" in texts(screen))

        // A brand paid only on delivery can't be split
        val error = launch(DeliveryActivity::class.java, IntentsFactory.createInstallmentsIntent(app, true, 100.0, "amex"))
        later()
        // The error screen shows the generic error text and nothing else.
        assertEquals(listOf(app.getString(R.string.generic_error)), texts(error))
    }

    private fun onlineCheckout(card: Card): Activity {
        // The checkout gets a PaymentOrder marked online that holds the card, as confirming a card
        // builds it.
        val order = PaymentOrder(paymentMethod = "online").apply {
            setCard(card)
            setMode(1)
        }
        val screen = launch(DeliveryActivity::class.java, IntentsFactory.createOnlineCheckoutIntent(app, order))
        // later() lets the checkout's calls and dialogs finish before the tests read them.
        later()
        return screen
    }

    @Test
    fun onlineCheckoutPlacesThePaidOrder() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        // A saved card given by id is enough to place an order paid online; its payment type comes
        // back as the card's brand.
        val order = orderDone(onlineCheckout(Card(id = 1)))
        assertEquals(true, order.paidOnline)
        assertEquals("visa", order.paymentType)
        assertEquals(87.0, order.getPriceValue(), 0.001)
    }

    @Test
    fun aChangedDeliveryFeeIsAppliedOnRequest() {
        val address = cart("Poke Vegano" to 2, "Kombucha" to 2)
        // The saved address gets a fee other than the server's, so the checkout finds the fee
        // changed and asks before it pays.
        AddressRepository().saveAddress(address.copy(deliveryFee = AddressDeliveryFee("FIXED", 1.0, null, 50, 30)), 101)
        val screen = onlineCheckout(Card(id = 1))
        val sheet = dialog()
        assertTrue(texts(sheet).containsAll(listOf(app.getString(R.string.delivery_fee_has_changed),
            "A taxa de entrega agora é R$ 5,00", app.getString(R.string.apply_fee), app.getString(R.string.cancel))))

        tap(sheet, R.id.buttonAccept)
        // Accepting pays with the new R$ 5,00 fee, which gives the same 87.0 total as the other
        // orders.
        assertEquals(87.0, orderDone(screen).getPriceValue(), 0.001)
    }

    @Test
    fun onlinePaymentErrors() {
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        // The server refuses the card: its reason, and OK closes the checkout
        val refused = onlineCheckout(Card(number = "4111 1111 1111 1112", holderName = "ANA", expiry = "12/30", cvv = "123"))
        assertTrue(texts(dialog()).containsAll(listOf("Cartão", "Número de cartão inválido", app.getString(R.string.ok))))
        // OK on the refusal closes the checkout.
        tap(dialog(), R.id.buttonAccept)
        assertTrue(refused.isFinishing)

        // No answer: the generic payment error
        server.stop()
        // With the server stopped, the checkout shows the generic online payment error and its
        // description.
        onlineCheckout(Card(id = 1))
        assertTrue(texts(dialog()).containsAll(listOf(app.getString(R.string.generic_online_payment_error),
            app.getString(R.string.generic_online_payment_error_description))))
    }

    @Test
    fun missingProfileFieldsAreAskedBeforeTheOrder() {
        // An empty telephone in the seed leaves the profile incomplete.
        reseed { it.getAsJsonArray("users")[0].asJsonObject.addProperty("telephone", "") }
        app.apiBaseUrl = server.baseUrl()
        cart("Poke Vegano" to 2, "Kombucha" to 2)
        val screen = onlineCheckout(Card(id = 1))
        // Before any order is placed, the checkout starts the form for the missing fields and
        // lists them in missing_fields.
        val fill = started(screen, DeliveryActivity::class.java)
        assertEquals(FillAdditionalUserInfoFragment::class.java.name, fill.getStringExtra("fragment_name"))
        assertTrue("telephone" in fill.getStringExtra("missing_fields")!!)
        // Backing out of the form closes the checkout; it doesn't ask again
        shadowOf(screen).receiveResult(fill, Activity.RESULT_CANCELED, null)
        // later() lets the cancel reach the checkout, which then closes.
        later()
        assertTrue(screen.isFinishing)
    }
}
