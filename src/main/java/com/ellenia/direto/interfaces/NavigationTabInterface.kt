package com.ellenia.direto.interfaces

/**
 * A tab of the store screen's bottom bar.
 */
interface NavigationTabInterface {
    /**
     * Every default is a no-op or a plain answer, so a tab implements only what it needs.
     */
    fun onTabSelected() {}

    fun onTabReselected() {}

    fun isTabSelectable(): Boolean = true

    fun isBottomNavigationVisible(): Boolean = true

    fun refresh() {}

    fun refreshPromotions() {}

    // True when a tooltip was open and is now dismissed
    fun dismissToolTip(): Boolean = false

    // True when the tab consumed the back press
    fun onBackPressed(): Boolean = false
}
