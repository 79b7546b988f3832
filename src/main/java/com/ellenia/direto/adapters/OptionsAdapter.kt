/*
 * Shows the options screen from two parallel lists. sourceItems decides each row's kind, from 0 to
 * 4 for option, property, header, notes and divider. items gives the view model bound there. Only
 * the items setter notifies, so sourceItems must be assigned first, or getItemViewType reads old
 * or short data. When a holder is recycled its observers are removed, so a reused row stops
 * following its earlier view model.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.OptionViewHolder
import com.ellenia.direto.holders.OptionsDividerViewHolder
import com.ellenia.direto.holders.OptionsHeaderViewHolder
import com.ellenia.direto.holders.OptionsNotesViewHolder
import com.ellenia.direto.holders.OptionsPropertyViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * The rows of the options screen. sourceItems gives each row's kind and items its view model
 * (null for a divider); both lists have the same length, and setting items redraws the list.
 */
class OptionsAdapter(val listener: OptionsViewModel) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Assigning it doesn't notify. It must hold at least items.size entries, because getItemCount
     * counts items.
     */
    var sourceItems: List<OptionsData> = emptyList()

    var items: List<BaseViewModel?> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int) = when (sourceItems[position]) {
        is OptionsData.Option -> 0
        is OptionsData.Property -> 1
        is OptionsData.Header -> 2
        is OptionsData.Notes -> 3
        is OptionsData.Divider -> 4
    }

    /**
     * 4 and any other number get the divider holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        0 -> OptionViewHolder.create(parent)
        1 -> OptionsPropertyViewHolder.inflate(parent)
        2 -> OptionsHeaderViewHolder.inflate(parent)
        3 -> OptionsNotesViewHolder.inflate(parent)
        else -> OptionsDividerViewHolder.create(parent)
    }

    /**
     * A null view model, as for a divider, is passed to bind as it is.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    override fun onViewRecycled(holder: BaseViewHolder) = holder.removeObservers()

    // Every option row shows its selection again
    fun clearSelection() = items.forEach { (it as? OptionViewModel)?.updateSelection() }

    /**
     * An out-of-range position or a row that isn't an option is ignored, because getOrNull and the
     * safe cast both give null.
     */
    fun selectItem(position: Int) {
        (items.getOrNull(position) as? OptionViewModel)?.updateSelection()
    }
}
