/*
 * Builds the fixed set of bottom-navigation entries for a StoreParentFragment, keyed by string
 * identifiers. Each entry pairs its key with an AHBottomNavigationItem (title and drawable) and
 * with the value returned by the matching open… function called on the same fragment. Only "menu"
 * and "cart" pass a trailing true argument.
 */
package com.ellenia.direto.fragments

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.ellenia.mahaloPoke.R

/**
 * Implements the function type () -> Map, so an instance can be passed or invoked wherever such a
 * function is expected.
 */
internal class NavigationItemsProvider(private val fragment: StoreParentFragment) : () -> Map<String, StoreParentFragment.NavigationItemInfo> {

    /**
     * A new map is built on every call, so titles are read from resources at call time; mapOf
     * keeps insertion order, so iteration runs from "menu" to "authentication", and each key
     * repeats the first NavigationItemInfo argument.
     */
    override fun invoke(): Map<String, StoreParentFragment.NavigationItemInfo> =
        mapOf(
            "menu" to StoreParentFragment.NavigationItemInfo(
                "menu",
                AHBottomNavigationItem(StoreParentFragment.getTitleOf(fragment), R.drawable.ic_home),
                openMenu(fragment),
                true
            ),
            "my_orders" to StoreParentFragment.NavigationItemInfo(
                "my_orders",
                AHBottomNavigationItem(fragment.getString(R.string.side_menu_my_orders), R.drawable.ic_orders),
                openOrders(fragment)
            ),
            "my_profile" to StoreParentFragment.NavigationItemInfo(
                "my_profile",
                AHBottomNavigationItem(fragment.getString(R.string.side_menu_change_info), R.drawable.ic_person),
                openProfile(fragment)
            ),
            "promotions" to StoreParentFragment.NavigationItemInfo(
                "promotions",
                AHBottomNavigationItem(fragment.getString(R.string.promotions_title), R.drawable.loyalty),
                openPromotions(fragment)
            ),
            "cart" to StoreParentFragment.NavigationItemInfo(
                "cart",
                AHBottomNavigationItem(fragment.getString(R.string.navigation_cart), R.drawable.ic_cart),
                openCart(fragment),
                true
            ),
            "authentication" to StoreParentFragment.NavigationItemInfo(
                "authentication",
                AHBottomNavigationItem(fragment.getString(R.string.log_in), R.drawable.ic_person),
                openAuthentication(fragment)
            )
        )

}
