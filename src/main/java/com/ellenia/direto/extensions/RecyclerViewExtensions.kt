package com.ellenia.direto.extensions

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

// Scrolls smoothly until the row at the position sits at the top edge of the list
fun RecyclerView.scrollToEdge(position: Int) {
    // With no layout manager set, nothing scrolls.
    layoutManager?.startSmoothScroll(object : LinearSmoothScroller(context) {
        // Applies to vertical lists only; a horizontal list keeps the default snap.
        override fun getVerticalSnapPreference() = SNAP_TO_START
    }.apply { targetPosition = position })
}

// Keeps that many rows built, so a row scrolled out of sight keeps what was typed in it
fun RecyclerView.setItemCount(count: Int) = setItemViewCacheSize(count)

/**
 * Same as setItemCount.
 */
fun RecyclerView.setRecyclerItemAmount(amount: Int) = setItemCount(amount)
