/*
 * Opens StoreActivity through IntentsFactory intents and checks its tab titles, tab-bar accent,
 * delivery and takeout buttons, back navigation, presenter across recreation, last-order snackbar,
 * age alert and loyalty snackbar. The tab list depends on the session: four tabs signed out, five
 * after logIn. The age alert's dismissal is remembered per store id in AppPreferences.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.mahaloPoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * The store screen (StoreActivity): its tabs for the user, its colours, the age alert and the
 * snackbars of the last order and of the loyalty program.
 */
class StoreJobsTest : StoreScreenTest() {

    @Test
    fun storeOpensOnItsMenuUnderTheTabBarInItsColour() {
        // The same hex value is passed in the intent, so the accent is derived from the colour
        // this test chose.
        val color = Color.parseColor("#0A7E8C")
        val store = openStore(IntentsFactory.createStoreColorIntent(app, "mahalo-poke-pinheiros", 101, "#0A7E8C", null))
        assertEquals(listOf("Início", "Promoções", "Carrinho", "Entrar"), tabs(store))
        // The accent is the contrast colour of the store colour against white, not the store
        // colour itself.
        assertEquals(ColorUtil.getContrastColor(color, Color.WHITE), tabBar(store).accentColor)
        assertTrue(menuTexts(store).containsAll(listOf("Mahalo Poke Pinheiros", "Pokes", "Poke Clássico")))
        // The chosen way is a white button in the store's colour, the other one white text on the backdrop
        fun chosen(shown: Activity, chosen: Int, bare: Int) {
            assertEquals(AppSettings.default.color, shown.findViewById<Button>(chosen).currentTextColor)
            assertNotNull(shown.findViewById<Button>(chosen).background)
            assertEquals(Color.WHITE, shown.findViewById<Button>(bare).currentTextColor)
            assertNull(shown.findViewById<Button>(bare).background)
        }
        chosen(store, R.id.deliveryButton, R.id.takeoutButton)

        // Tabs switch, and back returns to the menu, then leaves
        tapTab(store, "Carrinho")
        assertTrue(shownTab(store) is ReviewOrderFragment)
        // The first back press returns to the "menu" tab; only the second finishes the activity.
        store.onBackPressed()
        idle()
        assertEquals("menu", shownTab(store).tag)
        store.onBackPressed()
        assertTrue(store.isFinishing)

        // A pickup cart swaps them
        AddressRepository().saveAddress(Address(takeout = 1), 101)
        chosen(openStore(), R.id.takeoutButton, R.id.deliveryButton)
    }

    @Test
    fun turnedStoreScreenKeepsItsPresenter() {
        val screen = Robolectric.buildActivity(StoreActivity::class.java, IntentsFactory.createStoreByEncodedIntent(app, "mahalo-poke-pinheiros")).setup()
        later()
        val presenter = parent(screen.get()).getPresenter()
        // recreate() runs the same path as a configuration change; assertSame requires the very
        // same presenter object afterwards.
        screen.recreate()
        later()
        assertSame(presenter, parent(screen.get()).getPresenter())
    }

    @Test
    fun signedInUserGetsOrdersAndProfileAndTheLastOrder() {
        logIn()
        val orderId = placeOrder()
        val store = openStore()
        assertEquals(listOf("Início", "Pedidos", "Perfil", "Promoções", "Carrinho"), tabs(store))
        // The snackbar text is "#<order id> - <waiting status>", so it names the order just
        // placed.
        val snackbar = "#$orderId - ${app.getString(R.string.status_waiting)}"
        assertTrue(snackbar in texts(store))
        tap(store, snackbar)
        // Tapping it opens that order, with order_id equal to the placed id.
        assertEquals(orderId, started(store, OrderSingleActivity::class.java).getLongExtra("order_id", 0))
    }

    @Test
    fun ageAlertUntilTheUserReadsIt() {
        // Sets settings.flag on the first two seeded stores, so that both of them show the age
        // alert.
        reseed { seed -> (0..1).forEach { seed.getAsJsonArray("stores")[it].asJsonObject.getAsJsonObject("settings").addProperty("flag", true) } }
        val store = openStore()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(alert.isShowing)
        // Dismissal stores a positive value under a key ending in the store id, 101.
        assertTrue(AppPreferences.getInstance().getLong("dismissed_age_warning_101") > 0)
        openStore()
        // Reopening the same store shows no new dialog: the latest dialog is still the first
        // alert.
        assertEquals(alert, ShadowDialog.getLatestDialog())

        // Another flagged store asks again
        openStore(IntentsFactory.createStoreByEncodedIntent(app, "mahalo-poke-moema"))
        // The dismissal for store 101 does not cover the other flagged store, which shows a new
        // alert.
        assertTrue(ShadowDialog.getLatestDialog().let { it != alert && it.isShowing })
    }

    @Test
    fun loyaltySnackbarOnThePromotionsTab() {
        logIn()
        val store = openStore()
        tapTab(store, "Promoções")
        // A signed-in user on the promotions tab sees the loyalty snackbar, whose text starts with
        // "Uau".
        assertTrue(texts(store).any { it.startsWith("Uau") })
    }
}
