package com.ellenia.direto.fragments

import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.extensions.openLoyalty

/**
 * The loyalty tooltip's "know more": opens the loyalty program from the promotions tab.
 */
internal class ShowToolTipAction(private val fragment: PromotionsFragment, private val activity: FragmentActivity) : () -> Unit {

    /**
     * The tooltip is closed before the loyalty program opens, so it is not showing on return.
     */
    override fun invoke() {
        fragment.dismissToolTip()
        activity.openLoyalty()
    }
}
