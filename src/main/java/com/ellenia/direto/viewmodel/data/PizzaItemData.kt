package com.ellenia.direto.viewmodel.data

/**
 * The rows of the pizza flavours list: the search bar, a section title, a flavour.
 */
sealed class PizzaItemData {

    // filter: the chosen section (0 all, 1 savory, 2 sweet) among filterItems, when there are any
    data class Search(val query: String, val filter: Int, val filterItems: List<String>?) : PizzaItemData()

    data class Category(val title: String) : PizzaItemData()

    /**
     * selected: whether the flavour is among the pizza's chosen ones when the list is built.
     */
    data class Item(val item: com.ellenia.direto.model.entity.Item, val selected: Boolean) : PizzaItemData()
}
