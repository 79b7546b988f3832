/*
 * Builds the menu rows either from its own fields or, when the view model is a
 * SearchMenuViewModel, from that view model's lists. items is worked out again on every read, so
 * the count, the types and binding all see the current source; the adapter doesn't notify on
 * changes itself. Each MenuData subtype maps to a type from 0 to 5 and its holder. viewModelOf
 * builds a row's view model the first time that data is bound and reuses it afterwards.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.MenuCategoryViewHolder
import com.ellenia.direto.holders.MenuEmptyViewViewHolder
import com.ellenia.direto.holders.MenuHeaderViewHolder
import com.ellenia.direto.holders.MenuItemViewHolder
import com.ellenia.direto.holders.MenuSessionTitleViewHolder
import com.ellenia.direto.holders.MenuUserMessageViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MenuCategoryViewModel
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.viewmodel.MenuItemViewModel
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.direto.viewmodel.SearchMenuViewModel
import com.ellenia.direto.viewmodel.data.MenuData

/**
 * The menu's rows: the header, the user's message, then the categories and their items. In the
 * search, the search results (the whole menu before the first search).
 */
class MenuAdapter(private val viewModel: MenuViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These three are read only when the view model isn't a SearchMenuViewModel; a null header or
     * message is left out of the rows.
     */
    var header: MenuData.Header? = null
    var userMessage: MenuData.UserMessage? = null
    var menuItems: List<MenuData> = emptyList()

    // One row model for each row shown, so that a row keeps its model while it scrolls
    private val viewModels = HashMap<MenuData, BaseViewModel>()

    /**
     * In the search, menuItems2 is used when it is non-null; otherwise menuItems is used, or an
     * empty list if that is null too. Any other view model gets header and userMessage (each only
     * when set), then menuItems. Example: a header, no message and 3 entries give 4 rows, with the
     * header at 0.
     */
    val items: List<MenuData>
        get() = (viewModel as? SearchMenuViewModel)?.let { it.menuItems2.value ?: it.menuItems.value.orEmpty() }
            ?: (listOfNotNull(header, userMessage) + menuItems)

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is MenuData.Header -> 0
        is MenuData.UserMessage -> 1
        is MenuData.Category -> 2
        is MenuData.MenuItem -> 3
        is MenuData.SessionTitle -> 4
        is MenuData.EmptyView -> 5
    }

    /**
     * 5 and any other number get the empty-view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> MenuHeaderViewHolder.create(parent)
        1 -> MenuUserMessageViewHolder.create(parent)
        2 -> MenuCategoryViewHolder.create(parent)
        3 -> MenuItemViewHolder.create(parent)
        4 -> MenuSessionTitleViewHolder.create(parent)
        else -> MenuEmptyViewViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(viewModelOf(items[position]))
    }

    override fun getItemCount(): Int = items.size

    /**
     * Keyed by the data value, so two MenuData values that are equal under equals() share one view
     * model. Nothing here removes an entry, so entries stay after their row leaves the list.
     */
    private fun viewModelOf(data: MenuData): BaseViewModel = viewModels.getOrPut(data) {
        when (data) {
            is MenuData.Header -> MenuHeaderViewModel(data, viewModel)
            is MenuData.UserMessage -> MenuUserMessageViewModel(data.userMessage, viewModel)
            is MenuData.Category -> MenuCategoryViewModel(data, viewModel)
            is MenuData.MenuItem -> MenuItemViewModel(data, viewModel)
            is MenuData.SessionTitle -> MenuSessionTitleViewModel(data.title)
            is MenuData.EmptyView -> MenuEmptyViewViewModel(viewModel)
        }
    }
}
