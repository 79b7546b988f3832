/*
 * Binds one card page of the payment pager. The card and view go to the card tracker, taps call
 * the presenter with the card's list position, and the preview height is capped when several cards
 * are listed.
 */
package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.extensions.cardTracker
import com.ellenia.direto.model.Card
import com.ellenia.direto.presenters.OnOrOfflinePaymentPresenter
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.card_preview_wrapper.view.*

class CardPreviewBinder(private val fragment: OnOrOfflinePaymentFragment, private val list: List<Card>) : (Card, View) -> Unit {
    override fun invoke(card: Card, view: View) {
        cardTracker(fragment).bind(card, view)
        // indexOf gives the first equal card's position, or -1 if the card is not in list.
        view.cardPreview.setOnClickListener { (fragment.getPresenter() as OnOrOfflinePaymentPresenter).onUseCardClicked(list.indexOf(card)) }
        if (list.size > 1) {
            view.cardPreview.layoutParams.height = fragment.resources.getDimensionPixelSize(R.dimen.card_preview_max_height)
        }
    }
}
