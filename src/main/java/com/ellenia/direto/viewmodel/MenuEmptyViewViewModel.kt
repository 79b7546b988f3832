package com.ellenia.direto.viewmodel

/**
 * The search's empty result, whose action clears the search of parentViewModel.
 */
class MenuEmptyViewViewModel(@JvmField val parentViewModel: MenuViewModel?) : BaseViewModel()
