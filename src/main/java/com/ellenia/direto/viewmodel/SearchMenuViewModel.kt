/*
 * Builds the search results shown for a menu as one flat, sectioned list. buildMenuItems flattens
 * the loaded categories into menuItems, and search later reads that list to publish matches to
 * menuItems2, so results depend on that posted value having arrived. A non-blank query is split
 * into terms and matched against names and descriptions. Matching items are grouped under
 * collapsed category headers, and matching categories follow expanded. A blank query lists every
 * category instead.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.normalize
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.mahaloPoke.R

class SearchMenuViewModel : MenuViewModel() {

    val loading = MutableLiveData<Boolean>()
    val menuItems2 = MutableLiveData<List<MenuData>>()
    @JvmField val searchCleared = MutableLiveData<Boolean>()

    /**
     * Any non-blank query run before menuItems holds data finds nothing and publishes only the
     * EmptyView. Each section title is added only when that section has rows, so the Items section
     * always comes before the Categories section.
     */
    fun search(query: String) {
        if (query.isBlank()) {
            showAllCategories()
            return
        }

        val currentMenuData = menuItems.value.orEmpty()
        val filteredResults = mutableListOf<MenuData>()

        val itemsResult = filterByQuery(currentMenuData, query)
        if (itemsResult.isNotEmpty()) {
            filteredResults.add(MenuData.SessionTitle(DeliveryApplication.getInstance().getString(R.string.items)))
            filteredResults.addAll(itemsResult)
        }

        val categoriesResult = filterCategories(currentMenuData, query)
        if (categoriesResult.isNotEmpty()) {
            filteredResults.add(MenuData.SessionTitle(DeliveryApplication.getInstance().getString(R.string.categories)))
            filteredResults.addAll(categoriesResult)
        }

        // A query with no matches still publishes a single row rather than an empty list.
        if (filteredResults.isEmpty()) {
            filteredResults.add(MenuData.EmptyView())
        }

        menuItems2.value = filteredResults
    }

    /**
     * Every term must be found, with each term allowed to match either the normalized name or the
     * normalized description. For example, the terms spicy and tuna match an item whose name holds
     * tuna and whose description holds spicy.
     */
    private fun filterByQuery(data: List<MenuData>, query: String): List<MenuData> = data
        .filterIsInstance(MenuData.MenuItem::class.java)
        .run {
            // Splitting on single spaces and dropping blank pieces means repeated or edge spaces
            // add no extra terms.
            val terms = query
                .normalize()
                .split(" ")
                .filter(String::isNotBlank)
            val menuItems = this
            val categories = data.filterIsInstance(MenuData.Category::class.java)

            val filteredMenuItems = menuItems.filter { item ->
                terms.all {
                    item.item
                        .name
                        .normalize()
                        .contains(it)
                        ||
                        item.item
                            .description
                            .orEmpty()
                            .normalize()
                            .contains(it)
                }
            }

            // Group the matching items under their collapsed category headers
            filteredMenuItems
                .mapNotNull { it.item.categoryId }
                .distinct()
                .map { id ->
                    val category = categories
                        .first { it.id == id }
                        .copy(expanded = false)
                    // Headers follow the order in which their first matching item appears, and
                    // each header is a collapsed copy. Items with a null categoryId are left out.
                    // Each remaining id must have a Category in data, or first throws.
                    category to filteredMenuItems.filter { it.item.categoryId == id }
                }.flatMap { pair ->
                    listOf<MenuData>(pair.first) + pair.second
                }
        }

    /**
     * Applies the same all-terms rule to categories, returning expanded copies. A category can
     * therefore appear twice in the results: collapsed in the items section and expanded here.
     */
    private fun filterCategories(data: List<MenuData>, query: String): List<MenuData> = data
        .filterIsInstance(MenuData.Category::class.java)
        .run {
            val terms = query
                .normalize()
                .split(" ")
                .filter(String::isNotBlank)
            val categories = this

            val filteredCategories = categories.filter { category ->
                terms.all {
                    category
                        .name
                        .normalize()
                        .contains(it)
                        ||
                        category
                            .description
                            .orEmpty()
                            .normalize()
                            .contains(it)
                }
            }

            filteredCategories.map {
                it.copy(expanded = true)
            }
        }

    /**
     * Shows only category rows, all expanded, under one Categories title; no items are listed.
     */
    private fun showAllCategories() {
        val categories = menuItems.value.orEmpty().filterIsInstance(MenuData.Category::class.java)
            .map {
                it.copy(expanded = true)
            }

        val data = mutableListOf<MenuData>()
        data.add(MenuData.SessionTitle(DeliveryApplication.getInstance().getString(R.string.categories)))
        data.addAll(categories)

        menuItems2.value = data
    }

    /**
     * Each category with at least one item becomes a Category row directly followed by its
     * MenuItem rows, and categories with null or empty items are skipped. A null category id
     * becomes 0.
     */
    override fun buildMenuItems(categoriesList: CategoriesList) {
        val menuData = mutableListOf<MenuData>()
        categoriesList
            .categories
            .orEmpty()
            .forEach { category ->
                category.items
                    .orEmpty()
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        menuData.add(
                            MenuData.Category(
                                id = category.id ?: 0,
                                name = category.name,
                                description = category.description
                            )
                        )
                        menuData.addAll(
                            it.map { item -> MenuData.MenuItem(item) }
                        )
                    }
            }

        // postValue delivers the list on the main thread later, so menuItems.value may still be
        // the old list right after this returns.
        menuItems.postValue(menuData)
    }

    companion object

}
