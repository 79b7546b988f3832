package com.ellenia.direto.jobs

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.repositories.CartRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar

/**
 * Screens of the items, reached from the menu: the menu's items as the server gives them, the
 * cart they go into, and the sheets opened over a screen.
 */
abstract class ItemScreensTest : AppStartTest() {

    /**
     * The same store id as the checkout tests' 101.
     */
    val storeId = 101L

    /**
     * Asks the server on every call. first throws when no item has the id.
     */
    fun menuItem(id: Long): Item = app.webservices.categories("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single()
        .data!!.categories!!.flatMap { it.items.orEmpty() }.first { it.itemId == id }

    /** The Kombucha (item 31) is sold from 18:00 to 22:00 tomorrow alone; the week day of tomorrow. */
    fun kombuchaSoldOnlyTomorrowEvening(): Int {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Adding a day rolls over, so 7
        // becomes 1.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.get(Calendar.DAY_OF_WEEK)
        reseed { seed ->
            val kombucha = seed.getAsJsonArray("categories")[2].asJsonObject.getAsJsonArray("items")[0].asJsonObject
            kombucha.add("items_availability", JsonArray().apply {
                add(JsonObject().apply { addProperty("week_day", tomorrow); addProperty("period_start", "18:00"); addProperty("period_end", "22:00") })
            })
        }
        // reseed brings up another server, so the app gets its URL again.
        app.apiBaseUrl = server.baseUrl()
        return tomorrow
    }

    fun cart(): List<ItemWithProperties> = CartRepository().cart(storeId).items.orEmpty()

    /**
     * Depth first, each fragment before its children, so the latest nested sheet ends up last.
     */
    private fun fragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** The sheet open over the screen, the last one opened. */
    fun sheet(screen: FragmentActivity): View =
        fragments(screen.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
            .last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView

    /** The list row that shows the text. */
    fun row(root: View, text: String): View {
        // On failure, lists what the screen does show.
        var view = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        // Walks up to the view sitting directly in a RecyclerView. The text must be inside one.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }
}
