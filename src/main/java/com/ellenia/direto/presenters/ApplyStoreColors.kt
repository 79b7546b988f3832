/*
 * Applies the store's colour to a store fragment. The bottom tab bar's accent comes from
 * ColorUtil.getContrastColor applied to AppSettings.default.color and white, and the status bar is
 * tinted with AppSettings.default.color itself.
 */
package com.ellenia.direto.presenters

import androidx.core.content.ContextCompat
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R

internal object ApplyStoreColors: Function1<StoreParentFragment, Unit> {

    override fun invoke(fragment: StoreParentFragment) {
        // Without an attached activity nothing is changed. requireView still throws if the
        // fragment has no view.
        val activity = fragment.activity ?: return
        fragment.requireView().findViewById<AHBottomNavigation>(
            com.ellenia.direto.R.id.storeParentTabBar
        ).apply {
            accentColor = ColorUtil.getContrastColor(
                AppSettings.default.color,
                ContextCompat.getColor(activity,
                        R.color.white
                    )
            )
        }
        StatusBarColor.setColor(
            fragment.appActivity,
            AppSettings.default.color,
            true
        )
    }

}
