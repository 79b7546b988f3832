package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.ellenia.direto.interfaces.DeliveryScrollListener

/**
 * A scroll view that reports its vertical position to one listener as it scrolls.
 */
class DeliveryScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    private var scrollListener: DeliveryScrollListener? = null

    /**
     * One listener at most: setting another replaces the last, and null stops the reports.
     */
    fun setScrollListener(listener: DeliveryScrollListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new top offset is passed on, after the view has scrolled. With no listener set,
        // nothing is reported.
        scrollListener?.onScroll(t)
    }
}
