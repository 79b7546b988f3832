package com.ellenia.direto.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.MenuData

/**
 * A category title of the menu. In the menu's search, tapping it goes back to the menu at that
 * category.
 */
class MenuCategoryViewModel(private val category: MenuData.Category, private val parentViewModel: MenuViewModel?) : BaseViewModel() {

    @JvmField val title = MutableLiveData(category.name)
    @JvmField val description = MutableLiveData(category.description)
    val selected = MutableLiveData(category.expanded)

    fun onClick() {
        val search = parentViewModel as? SearchMenuViewModel ?: return
        search.finishWithResult.value = Intent().putExtra("resultCategory", category.id)
    }
}
