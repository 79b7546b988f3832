/*
 * Fades a toolbar's background and title in as a RecyclerView scrolls away from its top, and
 * offsets the attached child through nested scrolling. Nested-scroll events go to OverScrollHelper
 * along with the list's offset. The helper calls back onUpdate, which moves the child through a
 * ViewOffsetHelper. That ViewOffsetHelper only exists after onLayoutChild has run once.
 */
package com.ellenia.direto.behaviors

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.setBackgroundCompat
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ViewOffsetHelper
import com.ellenia.mahaloPoke.R
import kotlin.math.max

class ItemToolbarBehavior(
    view: RecyclerView?,
    private val toolbar: Toolbar,
    private val context: Context,
    private val isLightTheme: Boolean
) : CoordinatorLayout.Behavior<View>(), OverScrollHelper.OnUpdateListener {

    private val overScrollHelper = OverScrollHelper(this)
    private var offsetHelper: ViewOffsetHelper? = null
    private var lastScrollOffset = 0
    private var scrollOffset = 0

    init {
        view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps a running offset, clamped at zero. lastScrollOffset shares it with the
                // nested-scroll code.
                scrollOffset += dy
                if (scrollOffset < 0) scrollOffset = 0
                lastScrollOffset = scrollOffset

                val layoutManager = recyclerView.layoutManager
                // Any layout manager other than LinearLayoutManager throws here.
                val firstVisibleItem = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Fade the toolbar in over the first part of the list, fully opaque past it
                if (firstVisibleItem == 0) {
                    if (recyclerView.computeVerticalScrollOffset() > 0) {
                        // The light theme fades over a longer distance. Scrolling half of that
                        // distance gives alpha 0.5, and anything beyond it clamps to 1.
                        val max = (if (isLightTheme) 256 else 24).dpToPx().toFloat()
                        var alpha = recyclerView.computeVerticalScrollOffset().toFloat() / max
                        if (alpha > 1.0f) alpha = 1.0f
                        if (alpha < 0.0f) alpha = 0.0f

                        updateToolbarAlpha(alpha)
                    } else {
                        updateToolbarAlpha(0.0f)
                    }
                } else {
                    // The choice is made by item position, so the pixel offset no longer matters
                    // once the first item has scrolled away.
                    updateToolbarAlpha(1.0f)
                }
            }
        })
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        parent.onLayoutChild(child, layoutDirection)

        // Created once and reused. It records the child's laid-out position before any offset is
        // applied.
        offsetHelper = offsetHelper ?: ViewOffsetHelper(child)
        offsetHelper?.onViewLayout()

        // Reapplies the current offset after layout. onUpdate drops it unless the helper's
        // scroller is still running.
        onUpdate(overScrollHelper.offset, false)
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {

        overScrollHelper.onNestedStart()
        // Purely vertical nested scrolls are always accepted. The helper is told of the start
        // either way.
        return (axes == View.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type))
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        overScrollHelper.onNestedStop(child)
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // The helper may fill consumed before the base class sees it.
        overScrollHelper.onNestedPreScroll(lastScrollOffset, dy, consumed)
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onUpdate(offset: Int, animating: Boolean) {
        // Ignores every update while over-scrolling, and ignores non-animated updates once the
        // scroller has finished.
        if (!animating && overScrollHelper.scroller.isFinished()) return
        if (overScrollHelper.isOverScrolling) return
        offsetHelper?.let {
            // Floored at zero. For example, list offset 0 and helper offset -30 give 30, while any
            // positive sum gives 0.
            it.offset = max(0.0f, 0.0f - lastScrollOffset - offset).toInt()
        }
    }

    private fun updateToolbarAlpha(alpha: Float) {
        // White at the given alpha becomes the title color; alpha 0.5 maps to 127.
        val defaultColor = ContextCompat.getColor(context, R.color.white)
        val color = ColorDrawable(defaultColor)

        val intAlpha = (alpha * 255).toInt()
        color.alpha = intAlpha
        val backgroundDefaultColor = color.color

        // In the dark theme the navigation icon is white while any background shows, and black
        // when the toolbar is fully transparent.
        if (!isLightTheme) {
            val overflowColor = if (alpha > 0.0f) R.color.white else R.color.black
            val navIcon = toolbar.navigationIcon
            val colorTint = ContextCompat.getColor(context, overflowColor)
            if (navIcon != null) DrawableHelper.tintDrawable(navIcon, colorTint)
        }

        // The background uses the configured app color at the same alpha as the title.
        val colorPrimary = AppSettings.default.color
        val background = ColorDrawable(colorPrimary)
        background.alpha = intAlpha
        toolbar.setBackgroundCompat(background)
        toolbar.setTitleTextColor(backgroundDefaultColor)
    }
}
