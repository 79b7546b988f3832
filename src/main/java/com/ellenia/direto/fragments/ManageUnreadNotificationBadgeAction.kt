/*
 * Sets the notifications menu item's icon to the held drawable; a menu lacking that item stays
 * unchanged.
 */
package com.ellenia.direto.fragments

import android.graphics.drawable.Drawable
import android.view.Menu
import com.ellenia.mahaloPoke.R

internal class ManageUnreadNotificationBadgeAction(private val icon: Drawable) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        menu.findItem(R.id.notifications)?.icon = icon
    }

}
