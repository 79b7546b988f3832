/*
 * Shows the pizza flavour list from PizzaItemData. A Search, Category or Item maps to type 0, 1 or
 * 2 and to its holder. Each bind builds a new row view model, and the search and item models share
 * the PizzaItemsViewModel. When a holder is recycled its observers are removed, so a reused row
 * stops following its old view model.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.ItemViewHolder
import com.ellenia.direto.holders.PizzaItemCategoryViewHolder
import com.ellenia.direto.holders.PizzaItemSearchViewHolder
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.direto.viewmodel.PizzaItemsViewModel
import com.ellenia.direto.viewmodel.data.PizzaItemData

/**
 * The rows of the pizza flavours list. Setting items doesn't redraw: the caller says which rows
 * changed.
 */
class PizzaItemAdapter(private val viewModel: PizzaItemsViewModel) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Read on every call. After assigning a new list the caller must report the changes, or the
     * count and the drawn rows fall out of step.
     */
    var items: List<PizzaItemData> = emptyList()

    override fun getItemViewType(position: Int) = when (items[position]) {
        is PizzaItemData.Search -> 0
        is PizzaItemData.Category -> 1
        is PizzaItemData.Item -> 2
    }

    /**
     * 2 and any other number get ItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        0 -> PizzaItemSearchViewHolder.create(parent)
        1 -> PizzaItemCategoryViewHolder.create(parent)
        else -> ItemViewHolder.create(parent)
    }

    /**
     * A new view model on each bind means a row bound again after scrolling starts over from its
     * data.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(
        when (val data = items[position]) {
            is PizzaItemData.Search -> PizzaItemSearchViewModel(data, viewModel)
            is PizzaItemData.Category -> PizzaItemCategoryViewModel(data)
            is PizzaItemData.Item -> PizzaItemViewModel(data, viewModel)
        }
    )

    override fun getItemCount() = items.size

    override fun onViewRecycled(holder: BaseViewHolder) = holder.removeObservers()
}
