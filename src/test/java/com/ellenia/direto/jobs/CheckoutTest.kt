package com.ellenia.direto.jobs

import android.app.Dialog
import android.view.View
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.CategoryRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.OnNextSubscriber
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import org.robolectric.shadows.ShadowDialog

/**
 * The checkout from the cart on: the user signed in, the Pinheiros store opened, and its cart as
 * the cart screen leaves it before payment.
 */
abstract class CheckoutTest : AppStartTest() {

    /** The backend's clock, which a test moves on (order statuses follow it). */
    class MovingClock(var now: Instant) : Clock() {
        override fun getZone(): ZoneId = ZoneId.systemDefault()
        /**
         * The zone is ignored and this same clock is returned, so forward moves every copy too.
         */
        override fun withZone(zone: ZoneId?): Clock = this
        override fun instant(): Instant = now
        fun forward(seconds: Long) {
            now = now.plusSeconds(seconds)
        }
    }

    /**
     * Tests start at noon and move on from there.
     */
    val clock = MovingClock(noon.instant())

    /** The backend again, on the seed, with the clock the test moves. */
    fun useMovingClock() {
        // The server restarts with this clock, and its base URL is handed to the app again in case
        // it changed.
        server.stop()
        startServer(clock = clock)
        app.apiBaseUrl = server.baseUrl()
    }

    /** Signed in, with these items (name to amount) in the store's cart, delivered to Rua dos Pinheiros 10. */
    fun cart(vararg items: Pair<String, Int>): Address {
        logIn()
        StoreRepository().loadStore("mahalo-poke") {}
        var menu: CategoriesList? = null
        CategoryRepository().getCategories("mahalo-poke", OnNextSubscriber<BaseResponse<CategoriesList>> { menu = it.data })
        val all = menu!!.categoryList.flatMap { it.items.orEmpty() }
        // The first menu item with the name is copied with the amount and filed under store 101.
        items.forEach { (name, amount) -> CartRepository().addItem(101, all.first { it.name == name }.copy(amount = amount).createCartItem(101)) }
        // A zipcode lookup, with the house number filled in.
        val typed = app.webservices.addressByZipcode("mahalo-poke", "05422000", "1").toBlocking().single().data!!.address!!.copy(number = "10")
        // The address as the server saved it is what the app keeps for store 101.
        val address = app.webservices.setAddress("mahalo-poke", "mahalo-poke-pinheiros", "0", false, typed.toParams("address"))
            .toBlocking().single().data!!.address!!
        AddressRepository().saveAddress(address, 101)
        return address
    }

    /** The sheet or dialog on top of the screen. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * The dialog must be showing and have a window.
     */
    fun texts(dialog: Dialog): List<String> = texts(dialog.window!!.decorView)

    fun tap(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        // later, not just idle, so delayed work after the click also runs.
        later()
    }
}
