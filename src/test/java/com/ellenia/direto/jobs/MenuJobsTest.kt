/*
 * Tests the menu tab of the store screen and the screens it opens, using the helpers of
 * StoreScreenTest. Most tests open the store, act on a view or a toolbar item, then check one of
 * three things. These are the texts shown, the intent the store started as read from its shadow,
 * or the cart CartRepository keeps for store 101. Tests that need other server data reseed or
 * restart the server, then point app.apiBaseUrl at it again before opening the store.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatDateTime
import com.ellenia.direto.fragments.AboutUsPageFragment
import com.ellenia.direto.fragments.MoreInfoDialogFragment
import com.ellenia.direto.fragments.PromotionsFragment
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.CartRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ellenia.mahaloPoke.R
import java.net.URI
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The menu tab of a store: header, categories and items, filters, footer, message, alerts and the
 * screens its header and toolbar open (about us, search, more info).
 */
class MenuJobsTest : StoreScreenTest() {

    /**
     * Names the fragment that a DeliveryActivity intent hosts.
     */
    private fun fragmentOf(intent: Intent) = intent.getStringExtra("fragment_name")

    /**
     * Searches depth first. any() stops at the first TextView whose text is equal, so only that
     * one is clicked, and the result is false when none matches.
     */
    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick().also { idle() }
        view is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun menuShowsHeaderCategoriesItemsAndTheUserMessage() {
        val store = openStore()
        // Scheduling store: the schedule and the cheapest fee; open now, until the shift ends
        val menu = menuTexts(store).map { it.replace('\u00a0', ' ') }
        assertTrue(menu.containsAll(listOf("Mahalo Poke Pinheiros", "Entrega agendada • R$ 5,00", "Aberto até 15:00", "Bem-vindo!",
            "Mais pedidos", "Pokes", "Poke Vegano", "Pizzas", "Pizza Havaiana Grande", "R$ 40,00", "Bebidas", "Kombucha")))
        assertFalse("R$ 0,00" in menu)

        // The message closes for good
        store.findViewById<RecyclerView>(R.id.menuRecyclerView).scrollToPosition(1)
        idle()
        store.findViewById<View>(R.id.closeButton).performClick()
        idle()
        assertFalse("Bem-vindo!" in menuTexts(store))
        // A newly opened store still hides the message, so closing it outlives the screen.
        assertFalse("Bem-vindo!" in menuTexts(openStore()))
    }

    @Test
    fun deliveryAndTakeoutFilterTheMenu() {
        // The first item of the third category, the one named Kombucha below, is limited to
        // delivery.
        reseed { seed ->
            seed.getAsJsonArray("categories")[2].asJsonObject.getAsJsonArray("items")[0].asJsonObject
                .add("filters", JsonArray().apply { add(JsonObject().apply { addProperty("type", "DELIVERY") }) })
        }
        app.apiBaseUrl = server.baseUrl()
        val store = openStore()
        store.findViewById<View>(R.id.takeoutButton).performClick()
        idle()
        // Takeout hides that item, and delivery shows it again.
        assertFalse("Kombucha" in menuTexts(store))
        store.findViewById<View>(R.id.deliveryButton).performClick()
        idle()
        assertTrue("Kombucha" in menuTexts(store))
    }

    @Test
    fun freeDeliveryFooterFollowsTheCart() {
        val store = openStore()
        val footer = store.findViewById<TextView>(R.id.menuFooterText)
        // With an empty cart the footer names the free-delivery threshold.
        assertEquals("Entrega grátis em pedidos a partir de R\$ 120,00", footer.text.toString().replace('\u00a0', ' '))
        val item = app.webservices.categories("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data!!
            .categoryList.flatMap { it.items.orEmpty() }.first { it.name == "Poke Vegano" }.apply { amount = 1 }
        // One unit in the cart turns the footer into the amount still missing.
        CartRepository().addItem(101, item.createCartItem(101))
        idle()
        assertTrue(footer.text.startsWith("Faltam"))
    }

    @Test
    fun alertsOfErrorsAndVouchersHideByThemselves() {
        val store = openStore()
        // The action and the extra key are the ones the screen listens for; the alert also adds a
        // try-again text.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ErrorFeedbackBroadcast").putExtra("MessageParam", "Pagamento recusado"))
        idle()
        assertTrue(texts(store).containsAll(listOf("Pagamento recusado", app.getString(R.string.please_try_again_later))))
        // Moves the main looper 11 seconds on without real waiting, past the time the alert stays.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        assertFalse("Pagamento recusado" in texts(store))
    }

    @Test
    fun connectionErrorWithRetry() {
        // The port is kept so the server comes back where the app's base URL already points.
        val port = URI(server.baseUrl()).port
        server.stop()
        // Opened with the server down, the screen offers a retry.
        val store = openStore()
        assertTrue(app.getString(R.string.retry) in texts(store))
        startServer(port = port)
        tap(store, app.getString(R.string.retry))
        later()
        assertTrue("Poke Vegano" in menuTexts(store))
    }

    @Test
    fun headerActionsSetAddressAndScheduleOrRouteToTheStore() {
        val store = openStore()
        store.findViewById<View>(R.id.headerActionLayout).performClick()
        idle()
        val scheduler = shadowOf(store).nextStartedActivity
        // Only the component is compared, since the extras of the two intents need not match.
        assertEquals(IntentsFactory.createSchedulerIntent(app, true).component, scheduler.component)
        val address = Address(street = "Rua Teodoro Sampaio", number = "800", neighborhood = "Pinheiros")
        val at = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, 19, 0) }.formatDateTime()
        // Answers as the scheduler would, with an address and a schedule formatted by
        // formatDateTime. The cart keeps both, checked by street and by hour 19.
        shadowOf(store).receiveResult(scheduler, Activity.RESULT_OK,
            Intent().putExtra("resultAddress", address).putExtra("resultSchedule", at))
        idle()
        val cart = CartRepository().cart(101)
        assertEquals("Rua Teodoro Sampaio", cart.address?.street)
        assertEquals(19, cart.scheduleDate()?.get(Calendar.HOUR_OF_DAY))

        // Takeout: the route to the store
        CartRepository().save(cart.apply { this.address = Address(takeout = 1) })
        later()
        store.findViewById<View>(R.id.headerActionLayout).performClick()
        idle()
        assertEquals(Intent.ACTION_VIEW, shadowOf(store).nextStartedActivity.action)
    }

    @Test
    fun toolbarMenuOpensTheStoreScreens() {
        logIn()
        val store = openStore()
        val menu = shadowOf(store).optionsMenu
        // The drawables are compared by constantState, since each getDrawable call returns a new
        // instance.
        assertEquals(app.getDrawable(R.drawable.ic_notifications_with_unread_badge)!!.constantState,
            menu.findItem(R.id.notifications).icon.constantState)
        // Each click yields the intent it started, kept in click order. The first two host
        // fragments in DeliveryActivity, and the third starts BrandActivity.
        val opened = listOf(R.id.about_us, R.id.notifications, R.id.other_stores).map {
            shadowOf(store).clickMenuItem(it)
            idle()
            shadowOf(store).nextStartedActivity
        }
        assertEquals(listOf(AboutUsPageFragment::class.java.name, PromotionsFragment::class.java.name), opened.take(2).map { fragmentOf(it) })
        assertEquals(BrandActivity::class.java.name, opened[2].component!!.className)
        assertTrue(opened[2].getBooleanExtra("param_asked_permission", false))
    }

    @Test
    fun aboutUsShowsTheStoreAddressAndPayments() {
        val store = openStore()
        shadowOf(store).clickMenuItem(R.id.about_us)
        idle()
        val about = follow(store, DeliveryActivity::class.java)
        val shown = texts(about)
        assertTrue(shown.containsAll(listOf(app.getString(R.string.store_address), "Rua dos Pinheiros, 500 - Pinheiros, São Paulo",
            app.getString(R.string.payment_methods), "Dinheiro", "Cartão de crédito pelo app")))
        // Drawn again, each payment method still shows once
        about.findViewById<RecyclerView>(com.ellenia.direto.R.id.recyclerView).adapter!!.notifyDataSetChanged()
        idle()
        assertEquals(1, texts(about).count { it == "Dinheiro" })
        tap(about, app.getString(R.string.how_to_get_there))
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).nextStartedActivity.action)
    }

    @Test
    fun searchFindsItemsAndCategoriesOrNothing() {
        val store = openStore()
        shadowOf(store).clickMenuItem(R.id.search)
        idle()
        val search = follow(store, DeliveryActivity::class.java)
        assertEquals(SearchMenuFragment::class.java.name, search.intent.getStringExtra("fragment_name"))
        val bar = search.findViewById<EditText>(R.id.searchBar)
        // Each setText is followed by idle() so the results follow the typed text.
        bar.setText("vegano")
        idle()
        assertTrue(texts(search).containsAll(listOf(app.getString(R.string.items), "Pokes", "Poke Vegano")))
        // Another item of the same category doesn't match "vegano".
        assertFalse("Poke Clássico" in texts(search))

        bar.setText("bebi")
        idle()
        tap(search, "Bebidas")
        // Tapping a category result ends the search with its id, 3, as resultCategory.
        assertEquals(3L, shadowOf(search).resultIntent.getLongExtra("resultCategory", 0))

        bar.setText("sorvete")
        idle()
        val empty = search.findViewById<TextView>(R.id.noResultText)
        // When nothing matches, the empty text is shown.
        assertTrue(empty.isShown)
    }

    @Test
    fun moreInfoShowsFeeTimeAndContactsAndTakesTakeout() {
        val store = openStore()
        shadowOf(store).clickMenuItem(R.id.more_info)
        idle()
        // single() fails if the dialog is missing or open twice.
        val dialog = store.supportFragmentManager.fragments.filterIsInstance<MoreInfoDialogFragment>().single()
        val shown = texts(dialog.requireView())
        assertTrue(shown.any { it.startsWith("Entrega grátis acima de") })
        assertTrue(shown.containsAll(listOf("1130001001", "Entregamos em Pinheiros e região.")))
        // clickText is used because the option lives inside the dialog fragment's view.
        clickText(dialog.requireView(), app.getString(R.string.prefer_takeout))
        // Takeout is stored as 1 on the cart's address, and the dialog closes.
        assertEquals(1, CartRepository().cart(101).address?.takeout)
        assertNull(store.supportFragmentManager.fragments.filterIsInstance<MoreInfoDialogFragment>().firstOrNull())
    }
}
