package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.PizzaItemData

/**
 * The search bar of the flavours list: the typed text and, when the pizza has savory and sweet
 * flavours, the section chooser.
 */
class PizzaItemSearchViewModel(search: PizzaItemData.Search, private val parent: PizzaItemsViewModel) : BaseViewModel() {

    // The chosen section and the sections' names; null hides the chooser
    val categories = MutableLiveData<Pair<Int, List<String>>?>(search.filterItems?.let { Pair(search.filter, it) })
    /**
     * The search field opens already shown when the list is rebuilt with a query typed.
     */
    val searchVisible = MutableLiveData(search.query.isNotEmpty())
    val searchText = MutableLiveData<String?>(search.query)
    // Whether the bar with the back button and the section chooser shows
    @JvmField
    val barShown = MutableLiveData(true)

    /**
     * Only a changed query reaches the parent, so the field echoing the same text back does not
     * search again.
     */
    fun setQuery(query: String) {
        if (query != parent.query) parent.search(query)
    }

    /**
     * Choosing the section already chosen does not filter again.
     */
    fun selectCategory(position: Int) {
        if (position != parent.filter) parent.selectFilter(position)
    }
}
