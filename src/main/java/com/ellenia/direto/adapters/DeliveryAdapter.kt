package com.ellenia.direto.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose changes may arrive while its list is laying out, when RecyclerView refuses
 * change notifications: runUpdate then waits for the next frame.
 */
abstract class DeliveryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Subclasses return their list. With null, every update runs at once.
     */
    open fun getRecyclerView(): RecyclerView? = null

    fun runUpdate(update: () -> Unit) {
        val recyclerView = getRecyclerView()
        // The posted update runs after the current layout pass, so it lands after the caller's
        // next line.
        if (recyclerView != null && recyclerView.isComputingLayout) {
            recyclerView.post(update)
        } else {
            update()
        }
    }

    fun notifyChanged(position: Int) = notifyItemChanged(position)

    fun notifyInserted(position: Int) = notifyItemInserted(position)

    fun notifyRemoved(position: Int) = notifyItemRemoved(position)

    // The first count rows
    fun notifyRangeChanged(count: Int) = notifyItemRangeChanged(0, count)

    fun notifyAllChanged() = notifyDataSetChanged()
}
