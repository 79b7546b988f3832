package com.ellenia.direto.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import java.lang.ref.WeakReference

/**
 * One page per item, each inflated from layout and handed to onBind with its item.
 */
open class SimplePagerAdapter<T>(
    private val items: List<T>,
    @LayoutRes private val layout: Int,
    private val onBind: (T, View) -> Unit
) : PagerAdapter() {

    // The page views by position; null for the pages not instantiated
    val views: MutableList<WeakReference<View>?> = MutableList(items.size) { null }

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, page: Any) = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(layout, container, false)
        onBind(items[position], view)
        container.addView(view)
        views[position] = WeakReference(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
        views[position] = null
    }

    // The width of each page, as a fraction of the pager's
    open fun getPageWidth(): Float = 1f

    override fun getPageWidth(position: Int) = getPageWidth()
}
