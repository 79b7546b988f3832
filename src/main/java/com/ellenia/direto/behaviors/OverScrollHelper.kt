package com.ellenia.direto.behaviors

import android.view.View
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import com.ellenia.direto.base.DeliveryApplication

/**
 * Follows a list dragged down past its top: the drag becomes a negative offset (half the finger's
 * travel) and, on release, springs back to 0. The listener gets every offset, animating while the
 * spring runs.
 */
class OverScrollHelper(private val listener: OnUpdateListener) {

    interface OnUpdateListener {
        fun onUpdate(offset: Int, animating: Boolean)
    }

    var offset = 0
        private set

    val scroller = OverScroller(DeliveryApplication.getInstance())

    // True while a drag holds the list past its top
    var isOverScrolling = false
        private set

    /**
     * Stops a running spring so its remaining frames can't overwrite the offset the new drag sets.
     */
    fun onNestedStart() {
        scroller.forceFinished(true)
    }

    /**
     * scrollOffset is how far the list is scrolled; dy the drag (negative pulls down). A drag at
     * the top, or back while pulled, is consumed here.
     */
    fun onNestedPreScroll(scrollOffset: Int, dy: Int, consumed: IntArray) {
        // Acts only while the list is at its top. A push up (dy >= 0) with nothing pulled is left
        // for the list to scroll.
        if (scrollOffset > 0 || (dy >= 0 && offset == 0)) return
        // Example: offset 0 and dy -30 give -15. Integer division truncates toward zero, so a dy
        // of -1 moves nothing. The clamp keeps pushing back up from ever making the offset
        // positive.
        val newOffset = minOf(0, offset + dy / RESISTANCE)
        // The whole dy is taken even when the offset doesn't move, so the list never scrolls
        // during an overscroll drag.
        consumed[1] = dy
        isOverScrolling = newOffset < 0
        if (newOffset != offset) {
            offset = newOffset
            listener.onUpdate(offset, false)
        }
    }

    fun onNestedStop(child: View) {
        isOverScrolling = false
        if (offset == 0) return
        // Runs from the current offset by -offset, ending exactly at 0.
        scroller.startScroll(0, offset, 0, -offset)
        ViewCompat.postOnAnimation(child, object : Runnable {
            override fun run() {
                // Returns false once the spring has finished or was force-finished by a new drag,
                // which ends the frame loop.
                if (!scroller.computeScrollOffset()) return
                offset = scroller.currY
                listener.onUpdate(offset, true)
                if (!scroller.isFinished) ViewCompat.postOnAnimation(child, this)
            }
        })
    }

    private companion object {
        const val RESISTANCE = 2
    }
}
