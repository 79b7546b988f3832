package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * A section title of the search results (items, categories).
 */
class MenuSessionTitleViewModel(title: String) : BaseViewModel() {

    @JvmField val title = MutableLiveData(title)
}
