/*
 * Shows the order history from two lists kept in step by position. items gives each row's kind, a
 * Divider or an order, and the row count; viewModels gives what each row binds. Assigning items
 * redraws everything, but viewModels is filled by the caller and must match, or binding fails by
 * index.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.LastOrderDividerViewHolder
import com.ellenia.direto.holders.LastOrderInfoViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData

/**
 * The order history: day titles and orders, each row bound to the view model at its position.
 */
class LastOrdersAdapter(val ordersViewModel: LastOrdersViewModel) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Read only by position in onBindViewHolder; a null entry is passed to bind as it is.
     */
    var viewModels: MutableList<BaseViewModel?> = mutableListOf()

    var items: List<LastOrdersData> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Drops the same index from both lists. Example: removing index 1 of three rows makes the old
     * rows 0 and 2 the new rows 0 and 1 in both lists.
     */
    fun removeItemAt(index: Int) {
        items = items.filterIndexed { i, _ -> i != index }
        viewModels.removeAt(index)
    }

    // Every row is drawn again
    fun clearItems() = notifyDataSetChanged()

    /**
     * Any item that isn't a Divider is drawn as an order row.
     */
    override fun getItemViewType(position: Int) = if (items[position] is LastOrdersData.Divider) DIVIDER else ORDER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == DIVIDER) LastOrderDividerViewHolder.create(parent) else LastOrderInfoViewHolder.create(parent)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(viewModels[position])

    override fun getItemCount() = items.size

    companion object {
        private const val DIVIDER = 0
        private const val ORDER = 1
    }
}
