package com.ellenia.direto.behaviors

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.interfaces.Pausable

/**
 * Moves the item's cover (or its background) up at half the speed the option list scrolls over
 * it. Paused, the cover stays where it is; resumed, it catches up with the list.
 */
class ItemOptionsImageBehavior(private val recyclerView: RecyclerView) : CoordinatorLayout.Behavior<View>(), Pausable {

    /**
     * Set at layout and null before it, so scrolls before the first layout move nothing.
     */
    private var child: View? = null
    private var paused = false

    init {
        // Registered once, in the constructor, and never removed.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = follow()
        })
    }

    /**
     * Lays out the child itself and returns true, so CoordinatorLayout does not lay it out again.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        this.child = child
        follow()
        return true
    }

    private fun follow() {
        if (paused) return
        // Float division: a scroll offset of 300 px gives a translationY of -150.
        child?.translationY = -recyclerView.computeVerticalScrollOffset() / PARALLAX
    }

    override fun pause() {
        paused = true
    }

    override fun resume() {
        paused = false
        // Applies the scrolls made while paused.
        follow()
    }

    private companion object {
        const val PARALLAX = 2f
    }
}
