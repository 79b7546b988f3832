/*
 * Backs a RecyclerView of schedule entries, each either a ScheduleDate or a ScheduleHour, with a
 * second list of cell view models built alongside them. setItems replaces both lists but does not
 * notify the view, so refresh() has to follow it. Binding hands each holder the view model at its
 * position. setSelected writes the flag on both the item and its view model at every position.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.SchedulerDateViewHolder
import com.ellenia.direto.holders.SchedulerHourViewHolder
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.viewmodel.SchedulerViewModel

/**
 * The scheduler's day row or hour row. Each cell gets its own view model, kept while the items
 * stay, so a selection only updates the cells' selected flags.
 */
class SchedulerAdapter(private val viewModel: SchedulerViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * After setItems, items and viewModels share length and order, so a position indexes both
     * lists.
     */
    private var items: List<ScheduleBase> = emptyList()
    private var viewModels: List<Any> = emptyList()

    fun setItems(items: List<ScheduleBase>) {
        this.items = items
        // Anything that isn't a ScheduleDate is cast to ScheduleHour, so any other ScheduleBase
        // subtype would throw here.
        viewModels = items.map {
            if (it is ScheduleDate) SchedulerDateViewModel(it, viewModel) else SchedulerHourViewModel(it as ScheduleHour, viewModel)
        }
    }

    fun refresh() = notifyDataSetChanged()

    // No index: nothing stays selected
    fun setSelected(selectDate: Boolean) = setSelected(-1, selectDate)

    fun setSelected(index: Int, selectDate: Boolean) {
        // Only the matching position becomes true. With four items and index 2, positions 0, 1 and
        // 3 are cleared; an index outside the list, such as -1, clears all of them.
        items.forEachIndexed { i, item -> item.selected = i == index }
        viewModels.forEachIndexed { i, cell ->
            when (cell) {
                is SchedulerDateViewModel -> cell.selected.value = i == index
                is SchedulerHourViewModel -> cell.selected.value = i == index
            }
        }
    }

    /**
     * The view type picks the holder class in onCreateViewHolder, so a date and an hour never
     * share a recycled holder.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is ScheduleDate) DATE else HOUR

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == DATE) SchedulerDateViewHolder.create(parent) else SchedulerHourViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(viewModels[position])
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val DATE = 0
        private const val HOUR = 1
    }
}
