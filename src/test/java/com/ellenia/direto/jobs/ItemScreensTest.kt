package com.ellenia.direto.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.repositories.CartRepository

/**
 * Screens of the items, reached from the menu: the menu's items as the server gives them, the
 * cart they go into, and the sheets opened over a screen.
 */
abstract class ItemScreensTest : AppStartTest() {

    val storeId = 101L

    fun menuItem(id: Long): Item = app.webservices.categories("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single()
        .data!!.categories!!.flatMap { it.items.orEmpty() }.first { it.itemId == id }

    fun cart(): List<ItemWithProperties> = CartRepository().cart(storeId).items.orEmpty()

    private fun fragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** The sheet open over the screen, the last one opened. */
    fun sheet(screen: FragmentActivity): View =
        fragments(screen.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
            .last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView

    fun tap(root: View, text: String) {
        var view = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** The list row that shows the text. */
    fun row(root: View, text: String): View {
        var view = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
