/*
 * Helpers for Robolectric tests of the store activity, built on AppStartTest's launch, later, idle
 * and app. A test opens the store with openStore and reaches the parent fragment and its bottom
 * tab bar through the activity. tapTab finds a tab by its title and clicks it, and shownTab then
 * reads the child fragment that tab put on screen. menuTexts scrolls the menu list row by row to
 * collect every text, and placeOrder sends a checkout straight through the web services, blocking
 * until the answer comes back.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.StoreParentFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ellenia.mahaloPoke.R

/**
 * The store screen as the app opens it, its tabs and its menu.
 */
abstract class StoreScreenTest : AppStartTest() {

    fun openStore(intent: Intent = IntentsFactory.createStoreByEncodedIntent(app, "mahalo-poke-pinheiros")): StoreActivity {
        val store = launch(StoreActivity::class.java, intent)
        later()
        return store
    }

    /**
     * Throws NoSuchElementException while no StoreParentFragment is attached, and
     * ClassCastException for any activity other than StoreActivity.
     */
    fun parent(store: Activity) = (store as StoreActivity).supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().first()

    fun tabBar(store: Activity) = store.findViewById<AHBottomNavigation>(R.id.storeParentTabBar)

    /**
     * Titles come in bar order, so a title's index in this list is the bar position that tapTab
     * clicks.
     */
    fun tabs(store: Activity) = tabBar(store).run { (0 until itemsCount).map { getItem(it).getTitle(store) } }

    fun tapTab(store: Activity, title: String) {
        tabBar(store).getViewAtPosition(tabs(store).indexOf(title)).performClick()
        idle()
    }

    /**
     * single throws unless exactly one child fragment is added and not hidden, so a tab switch has
     * to hide every other tab's fragment.
     */
    fun shownTab(store: Activity): Fragment = parent(store).childFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    /** The texts of the menu, scrolled from top to bottom. */
    fun menuTexts(store: Activity): List<String> {
        val recycler = store.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // A RecyclerView binds only the rows near its visible position, so each position is
        // scrolled to and idled before its texts are read. Rows seen from several positions
        // repeat, and distinct drops those repeats, along with equal texts from different rows.
        return (0 until recycler.adapter!!.itemCount).flatMap {
            recycler.scrollToPosition(it)
            idle()
            texts(recycler)
        }.distinct().also {
            // Scrolls back to the top so that later checks see the list as it was opened.
            recycler.scrollToPosition(0)
            idle()
        }
    }

    /** A takeout order of the signed-in user, paid in cash. */
    fun placeOrder(): Long {
        val order = JsonObject().apply {
            add("items", JsonArray().apply { add(JsonObject().apply { addProperty("id", 12); addProperty("amount", 1) }) })
            addProperty("takeout", true)
            addProperty("payment_method_id", 1)
        }
        // toBlocking().single() waits for exactly one answer, and each !! fails the test if the
        // response has no data or no order id.
        return app.webservices.checkout("mahalo-poke", "mahalo-poke-pinheiros", order).toBlocking().single().data!!.orderId!!
    }
}
