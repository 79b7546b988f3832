/*
 * Drives the pizza screens from the menu item through the extras to the cart. The flavour screen
 * is a DeliveryActivity opened with the item intent; its next button starts PizzaItemsActivity
 * with the chosen pizza, and the test launches that same intent itself to pick extras and add. The
 * cart is then read back through the base class's cart(). A RESULT_OK sent back to the flavour
 * screen closes it. Each test starts with a takeout address saved for the store.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellenia.direto.activities.PizzaItemsActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.mahaloPoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A pizza from the menu's pizza intent, its flavours, then its extras, then the cart.
 */
// A tall screen, so the whole list is laid out
@Config(qualifiers = "h2400dp")
class PizzaJobsTest : ItemScreensTest() {

    /**
     * The flavours in the order the screen lists them; shownFlavours keeps only these texts, in
     * screen order.
     */
    private val flavours = listOf("Havaiana", "Marguerita", "Banana com canela")

    @Before
    fun takeout() = AddressRepository().saveAddress(Address(takeout = 1), storeId)

    private fun openPizza(intent: Intent = IntentsFactory.createItemIntent(app, menuItem(21), true)) =
        launch(DeliveryActivity::class.java, intent)

    private fun next(screen: Activity) {
        screen.findViewById<View>(com.ellenia.direto.R.id.nextStepButton).performClick()
        // idle() lets the click's checks and any started activity settle before the test reads
        // them.
        idle()
    }

    private fun shownFlavours(screen: Activity) = texts(screen).filter { it in flavours }

    @Test
    fun choosingFlavoursAndExtrasAddsThePizzaToTheCart() {
        val screen = openPizza()
        assertEquals(flavours, shownFlavours(screen))
        tap(screen, "Havaiana")
        tap(screen, "Marguerita")
        // The dearest flavour prices the pizza (MAX)
        assertEquals(app.getString(R.string.next_price, 54.0.formatPrice()), screen.findViewById<TextView>(com.ellenia.direto.R.id.nextStepButton).text.toString())
        // Two flavours chosen out of a maximum of two.
        assertEquals("2/2", screen.findViewById<TextView>(com.ellenia.direto.R.id.selectedText).text.toString())

        next(screen)
        // The started intent is only recorded, so it is launched by hand; the same intent is
        // answered back to the flavour screen further down.
        val request = started(screen, PizzaItemsActivity::class.java)
        val extras = launch(PizzaItemsActivity::class.java, request)
        // The extras screen names the pizza by its flavours joined with " + " and lists its
        // options.
        assertTrue(texts(extras).containsAll(listOf("Havaiana + Marguerita", "Borda", "Catupiry")))
        tap(extras, "Catupiry")
        // With Catupiry chosen, the add button shows 60.0, above the 54.0 of the flavour step.
        // Adding ends the screen with RESULT_OK.
        tap(extras, app.getString(R.string.add_dot_x, 60.0.formatPrice()))
        assertEquals(Activity.RESULT_OK, shadowOf(extras).resultCode)

        val entry = cart().single()
        // The entry takes the pizza's item name, keeps the flavours as its items and keeps the
        // extra as its one property.
        assertEquals("Pizza Havaiana Grande", entry.item!!.name)
        assertEquals(listOf("Havaiana", "Marguerita"), entry.items!!.map { it.name })
        assertEquals("Borda: Catupiry", entry.properties!!.single().summary())
        assertEquals(60.0, entry.item!!.calculatePrice(), 0.001)

        // Back on the flavours, the pizza is done too
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, Intent())
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun flavoursBySearchAndSection() {
        val screen = openPizza()
        screen.findViewById<View>(com.ellenia.direto.R.id.eN).performClick()
        screen.findViewById<EditText>(com.ellenia.direto.R.id.eK).setText("marg")
        // The search waits for the typing to stop
        Thread.sleep(400)
        idle()
        // Only the flavour that matches the typed text stays.
        assertEquals(listOf("Marguerita"), shownFlavours(screen))

        screen.findViewById<EditText>(com.ellenia.direto.R.id.eK).setText("")
        // Clearing the text waits the same time, so the full list is back before the next filter
        // is applied.
        Thread.sleep(400)
        idle()
        screen.findViewById<Spinner>(com.ellenia.direto.R.id.az).setSelection(2)
        idle()
        // The selection at position 2 leaves only the last flavour.
        assertEquals(listOf("Banana com canela"), shownFlavours(screen))
    }

    @Test
    fun flavourLimits() {
        val screen = openPizza()
        // None chosen: the counter turns red and the extras don't open
        next(screen)
        // With nothing chosen, next turns the counter red and starts no screen.
        assertEquals(ContextCompat.getColor(app, R.color.red_warning), screen.findViewById<TextView>(com.ellenia.direto.R.id.tvIngredientCount).currentTextColor)
        assertNull(shadowOf(screen).nextStartedActivity)

        // A third flavour is refused
        flavours.forEach { tap(screen, it) }
        // The third tap is refused: the counter stays at 2/2, and the pizza sent on holds the
        // first two flavours.
        assertEquals("2/2", screen.findViewById<TextView>(com.ellenia.direto.R.id.selectedText).text.toString())
        next(screen)
        // The chosen pizza travels to the extras screen in the param_pizza extra.
        val pizza = started(screen, PizzaItemsActivity::class.java).getParcelableExtra<com.ellenia.direto.model.entity.Pizza>("param_pizza")!!
        assertEquals(listOf("Havaiana", "Marguerita"), pizza.flavors.map { it.name })
    }

    @Test
    fun withoutTheServerNoFlavoursShow() {
        val pizza = menuItem(21)
        // With the server stopped the flavours never load, so the list stays hidden and none of
        // the names show.
        server.stop()
        val screen = openPizza(IntentsFactory.createItemIntent(app, pizza, true))
        assertTrue(shownFlavours(screen).isEmpty())
        assertFalse(screen.findViewById<View>(com.ellenia.direto.R.id.pizzaItemRecyclerView).isShown)
    }

    @Test
    fun editingAPizzaOfTheCartReplacesIt() {
        val first = openPizza()
        tap(first, "Havaiana")
        next(first)
        val extras = launch(PizzaItemsActivity::class.java, started(first, PizzaItemsActivity::class.java))
        tap(extras, "Catupiry")
        tap(extras, app.getString(R.string.add_dot_x, 60.0.formatPrice()))
        // The cart entry's uid is what the cart-item intent below reopens.
        val uid = cart().single().item!!.uid!!

        // The cart's pizza opens with its flavour chosen; another one is added
        val screen = openPizza(IntentsFactory.createCartItemIntent(app, uid, true))
        // Reopened from the cart, the pizza starts with its one flavour already chosen.
        assertEquals("1/2", screen.findViewById<TextView>(com.ellenia.direto.R.id.selectedText).text.toString())
        tap(screen, "Banana com canela")
        next(screen)
        val edit = launch(PizzaItemsActivity::class.java, started(screen, PizzaItemsActivity::class.java))
        tap(edit, app.getString(R.string.add_dot_x, 60.0.formatPrice()))

        val entry = cart().single()
        // The entry is replaced in place: still one entry with the same uid, now with the new
        // flavour set and the earlier extra kept.
        assertEquals(uid, entry.item!!.uid)
        assertEquals(listOf("Havaiana", "Banana com canela"), entry.items!!.map { it.name })
        assertEquals("Borda: Catupiry", entry.properties!!.single().summary())
    }
}
