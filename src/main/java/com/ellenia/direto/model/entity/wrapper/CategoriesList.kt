package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.ItemFilter
import com.google.gson.annotations.SerializedName

/**
 * A store's menu: the featured items, then the categories.
 */
class CategoriesList(
    @SerializedName("featured_items")
    var featuredItems: FeaturedItems? = null,
    @SerializedName("categories")
    var categories: List<Category>? = null
) {

    /**
     * Never null: a missing list reads as empty.
     */
    val categoryList: List<Category>
        get() = categories ?: emptyList()

    // The same menu with only the items offered for that kind of order
    fun getFiltered(type: ItemFilter.FilterType): CategoriesList = CategoriesList(
        featuredItems?.let { FeaturedItems(it.name, it.items?.filter { item -> item.hasFilter(type) }) },
        categories?.map { it.copy(items = it.items?.filter { item -> item.hasFilter(type) }) }
    )

    /**
     * Under getFiltered, the featured section keeps its name even when no item of it is left.
     * Emptied categories stay too.
     */
    class FeaturedItems(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("items")
        var items: List<Item>? = null
    )
}
