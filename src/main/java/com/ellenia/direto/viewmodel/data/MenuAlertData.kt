package com.ellenia.direto.viewmodel.data

import androidx.annotation.ColorInt

/**
 * The alert at the top of the menu: a title, a line under it and its background colour.
 */
class MenuAlertData(val title: String, val subtitle: String, @ColorInt val background: Int)
