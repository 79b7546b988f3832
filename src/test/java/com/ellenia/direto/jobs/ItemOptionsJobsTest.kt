/*
 * Robolectric tests that drive ItemOptionsActivity through the helpers of ItemScreensTest: launch,
 * tap, texts, row, sheet, idle, cart, reseed and server. Each test opens an item's screen, chooses
 * options, taps the add button, and then checks the stored cart, a bottom sheet, a dialog or the
 * next started activity. Tests that need the add to get past the address check save a takeout
 * address first. Tests that depend on store or item hours reseed the server's JSON and set
 * app.apiBaseUrl before opening the screen.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.SchedulerFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.utils.DateHelper
import com.ellenia.mahaloPoke.R
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * An item's options, from the menu's "item" intent; and the sheets that say why an
 * item can't be added.
 */
// A tall screen, so the whole list of options is laid out
@Config(qualifiers = "h2400dp")
class ItemOptionsJobsTest : ItemScreensTest() {

    /**
     * The add button is found by its visible text, so each call also states the total the screen
     * must show, formatted the same way the app formats prices.
     */
    private fun add(total: Double) = app.getString(R.string.add_dot_x, total.formatPrice())

    /**
     * The last argument of createItemIntent is false in every test here, and menuItem looks up the
     * seeded item by id.
     */
    private fun openItem(id: Long): ItemOptionsActivity =
        launch(ItemOptionsActivity::class.java, IntentsFactory.createItemIntent(app, menuItem(id), false))

    /**
     * With a takeout address saved for the store, adding skips the address sheet that
     * addingChecksRequiredOptionsAndTheAddress triggers.
     */
    private fun takeout() = AddressRepository().saveAddress(Address(takeout = 1), storeId)

    // The minus of a multiple option's row
    private fun minus(screen: Activity, option: String) {
        // The row is found by its option text, and the minus is its view with the fp id.
        row(screen.window.decorView, option).findViewById<TextView>(com.ellenia.direto.R.id.fp).performClick()
        idle()
    }

    @Test
    fun choosingOptionsPricesTheItemAndAddsItToTheCart() {
        takeout()
        val screen = openItem(11)
        assertTrue(texts(screen).containsAll(listOf("Poke Clássico", "Base", "Proteína", "Toppings", add(32.0))))

        tap(screen, "Arroz de sushi")
        tap(screen, "Mix de folhas")
        // Up to two proteins: the third tap is refused
        tap(screen, "Salmão")
        tap(screen, "Salmão")
        tap(screen, "Atum")
        tap(screen, "Manga")
        tap(screen, "Manga")
        // Manga was tapped twice, so this takes it from two back to one, which is why the cart
        // lists it without a count.
        minus(screen, "Manga")
        screen.findViewById<EditText>(com.ellenia.direto.R.id.notesEditText).setText("sem gergelim")
        screen.findViewById<android.view.View>(com.ellenia.direto.R.id.increaseButton).performClick()
        idle()
        // Starting from one, a single press of increase gives two; this doubles the price checked
        // below.
        assertEquals("2", screen.findViewById<TextView>(com.ellenia.direto.R.id.amountText).text.toString())

        // (32 + 2 + 2 × 6 + 1.5) × 2
        tap(screen, add(95.0))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val entry = cart().single()
        // Base keeps only the last choice, Mix de folhas. Atum is missing because the third
        // protein tap was refused.
        assertEquals(listOf("Base: Mix de folhas", "Proteína: 2x Salmão", "Toppings: Manga"), entry.properties!!.mapNotNull { it.summary() })
        assertEquals("sem gergelim", entry.item!!.comments)
        // The unit price is 32 + 2 + 12 + 1.5 = 47.5, and two units give 95.
        assertEquals(95.0, entry.item!!.calculatePrice(), 0.001)
    }

    @Test
    fun editingAnItemOfTheCartReplacesIt() {
        takeout()
        openItem(11).let { screen ->
            tap(screen, "Arroz de sushi")
            tap(screen, "Tofu")
            tap(screen, add(32.0))
        }
        // Keeping the uid lets the test check that the edit replaces this entry rather than adding
        // a new one.
        val uid = cart().single().item!!.uid!!

        // The cart-item intent reopens the screen with the stored choices already applied.
        val screen = launch(ItemOptionsActivity::class.java, IntentsFactory.createCartItemIntent(app, uid, false))
        assertTrue(screen.findViewById<RadioButton>(com.ellenia.direto.R.id.eg).isChecked)
        tap(screen, "Salmão")
        // 38 is the base 32 plus one Salmão at 6. Arroz de sushi and Tofu left the total at 32.
        tap(screen, add(38.0))

        val entry = cart().single()
        assertEquals(uid, entry.item!!.uid)
        // Index 1 is Proteína. Salmão comes before Tofu, as in the default order that
        // sortingAPropertysOptions checks.
        assertEquals("Proteína: Salmão, Tofu", entry.properties!![1].summary())
    }

    @Test
    fun sortingAPropertysOptions() {
        val screen = openItem(11)
        // Only protein names are kept, in the order they are laid out on screen.
        fun proteins() = texts(screen).filter { it in listOf("Salmão", "Atum", "Tofu", "Polvo") }
        fun sortBy(button: Int) {
            row(screen.window.decorView, "Proteína").findViewById<TextView>(com.ellenia.direto.R.id.sortButton).performClick()
            idle()
            sheet(screen).findViewById<RadioButton>(button).performClick()
            Thread.sleep(600)
            idle()
        }
        sortBy(com.ellenia.direto.R.id.rbSortPrice)
        assertEquals(listOf("Tofu", "Salmão", "Atum", "Polvo"), proteins())
        sortBy(com.ellenia.direto.R.id.rbSortName)
        assertEquals(listOf("Atum", "Polvo", "Salmão", "Tofu"), proteins())
        sortBy(com.ellenia.direto.R.id.rbSortDefault)
        // Choosing default again brings back the order the options had when the screen opened.
        assertEquals(listOf("Salmão", "Atum", "Tofu", "Polvo"), proteins())
    }

    @Test
    fun addingChecksRequiredOptionsAndTheAddress() {
        val screen = openItem(11)
        // Nothing chosen: the required properties turn red and nothing is added
        tap(screen, add(32.0))
        val red = ContextCompat.getColor(app, R.color.red_warning)
        for (property in listOf("Base", "Proteína")) {
            // Each required property with nothing chosen has its title drawn in the red warning
            // color.
            assertEquals(red, row(screen.window.decorView, property).findViewById<TextView>(com.ellenia.direto.R.id.titleText).currentTextColor)
        }
        assertTrue(cart().isEmpty())

        // No address yet: the sheet asks for one, or offers takeout
        tap(screen, "Arroz de sushi")
        tap(screen, "Tofu")
        tap(screen, add(32.0))
        val sheet = sheet(screen)
        assertTrue(texts(sheet).containsAll(listOf(
            app.getString(R.string.we_need_your_address_to_verify_if_we_can_deliver_your_order),
            app.getString(R.string.inform_address), app.getString(R.string.prefer_takeout), app.getString(R.string.not_now)
        )))
        tap(sheet, app.getString(R.string.prefer_takeout))
        // Choosing takeout on the sheet saves it as the store's current address.
        assertEquals(1, AddressRepository().getAddress(storeId).current()?.takeout)
        // With an address now saved, the same tap passes the check and the item is added.
        tap(screen, add(32.0))
        assertEquals(1, cart().size)
    }

    @Test
    fun addingChecksTheStoreAndTheServer() {
        takeout()
        // The store has no hours today: closed, the order can be scheduled
        reseed { seed -> seed.getAsJsonArray("stores")[0].asJsonObject.add("business_hours", JsonArray()) }
        app.apiBaseUrl = server.baseUrl()
        val screen = openItem(31)

        // No answer from the server: the error, and nothing added
        server.stop()
        tap(screen, add(12.0))
        assertTrue(app.getString(R.string.generic_error) in texts(screen))
        assertTrue(cart().isEmpty())

        // After the stop, reseed runs again and the base URL is read from server again, so the
        // next tap reaches a running server.
        reseed { seed -> seed.getAsJsonArray("stores")[0].asJsonObject.add("business_hours", JsonArray()) }
        app.apiBaseUrl = server.baseUrl()
        tap(screen, add(12.0))
        val sheet = sheet(screen)
        assertTrue(texts(sheet).containsAll(listOf(app.getString(R.string.our_store_is_closed_at_the_moment), app.getString(R.string.schedule_order))))
        tap(sheet, app.getString(R.string.schedule_order))
        // Scheduling opens a host activity, and SchedulerFragment's class name is passed in the
        // fragment_name extra.
        assertEquals(SchedulerFragment::class.java.name, shadowOf(screen).nextStartedActivity.getStringExtra("fragment_name"))
        assertTrue(cart().isEmpty())
    }

    @Test
    fun aClosedStoreShowsItsHours() {
        takeout()
        // No hours on Wednesdays (today) and no orders taken while closed: the hours list the open days alone
        reseed { seed ->
            val store = seed.getAsJsonArray("stores")[0].asJsonObject
            store.addProperty("can_order", 0)
            // The argument is built before add replaces the field, so the filter reads the old
            // hours and drops every entry with day_of_week 4.
            store.add("business_hours", JsonArray().apply { store.getAsJsonArray("business_hours").filterNot { it.asJsonObject["day_of_week"].asInt == 4 }.forEach { add(it) } })
        }
        app.apiBaseUrl = server.baseUrl()
        val screen = openItem(31)
        tap(screen, add(12.0))
        // The sheet's button "Ver horários" (its availability link has the same text)
        sheet(screen).findViewById<android.view.View>(com.ellenia.direto.R.id.actionButton).performClick()
        idle()
        val hours = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(listOf("quinta-feira", "sexta-feira", "sábado", "domingo", "segunda-feira", "terça-feira"),
            hours.filter { it.endsWith("-feira") || it == "sábado" || it == "domingo" })
        assertTrue(cart().isEmpty())
    }

    @Test
    fun anItemSoldOnOtherDaysShowsWhen() {
        takeout()
        // The returned day is used below to find the weekday name the sheet should show.
        val tomorrow = kombuchaSoldOnlyTomorrowEvening()
        val screen = openItem(31)
        tap(screen, add(12.0))
        val sheet = sheet(screen)
        assertTrue(app.getString(R.string.item_unavailable_this_time) in texts(sheet))
        tap(sheet, app.getString(R.string.see_business_hours))
        val period = app.getString(R.string.from_to, "18:00", "22:00")
        // After "see business hours", the sheet holds exactly these four texts in this order:
        // title, day, period and button.
        assertEquals(
            listOf(app.getString(R.string.item_availability), DateHelper.getWeekdayName(tomorrow), period, app.getString(R.string.ok_got_it)),
            texts(sheet(screen))
        )
        assertTrue(cart().isEmpty())
    }

    @Test
    fun anItemWithoutHoursIsSoldAtAnyTime() {
        takeout()
        reseed { seed ->
            seed.getAsJsonArray("categories")[2].asJsonObject.getAsJsonArray("items")[0].asJsonObject.add("items_availability", JsonNull.INSTANCE)
        }
        app.apiBaseUrl = server.baseUrl()
        val screen = openItem(31)
        tap(screen, add(12.0))
        assertEquals(listOf("Kombucha"), cart().map { it.item!!.name })
    }
}
