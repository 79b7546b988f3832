/*
 * Drives the list's pull-down through OverScrollHelper. A vertical nested scroll starts the
 * helper, and each pre-scroll passes it the list's scroll offset and dy. The gesture's end goes to
 * its onNestedStop. The helper reports offsets back through onUpdate, which moves the child with a
 * ViewOffsetHelper.
 */
package com.ellenia.direto.behaviors

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.interfaces.Pausable
import com.ellenia.direto.utils.ViewOffsetHelper

/**
 * Lets the item's option list be pulled down past its top and springs it back on release. Paused,
 * it leaves drags to the list.
 */
class ItemRecyclerViewBehavior(private val recyclerView: RecyclerView) : CoordinatorLayout.Behavior<View>(),
    OverScrollHelper.OnUpdateListener, Pausable {

    private val overScrollHelper = OverScrollHelper(this)
    private var offsetHelper: ViewOffsetHelper? = null
    private var paused = false

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        // The offset helper is made on the first layout and reused, and onViewLayout runs after
        // every layout pass.
        offsetHelper = (offsetHelper ?: ViewOffsetHelper(child)).also { it.onViewLayout() }
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int
    ): Boolean {
        // Returning false here skips this gesture's later nested callbacks, so pausing affects
        // only gestures that start afterwards.
        if (paused || axes != View.SCROLL_AXIS_VERTICAL) return false
        overScrollHelper.onNestedStart()
        return true
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        // Whatever part of dy the helper writes into consumed is not scrolled by the list.
        overScrollHelper.onNestedPreScroll(recyclerView.computeVerticalScrollOffset(), dy, consumed)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        overScrollHelper.onNestedStop(child)
    }

    // The list moves down by the pulled distance
    override fun onUpdate(offset: Int, animating: Boolean) {
        // The sign flips, so an offset of -40 sets the view offset to 40.
        offsetHelper?.offset = -offset
    }

    override fun pause() {
        paused = true
    }

    override fun resume() {
        paused = false
    }
}
