/*
 * Switches the fragment to card-selection mode: the single preview is hidden, the selection group
 * shown and the main button relabelled to use the card. It then fills the ViewPager with an
 * adapter over presenter.cards, scaled by a width factor, and sends page selections to
 * CardPageSelectionAction.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardPageSelectionAction
import com.ellenia.direto.fragments.CardPreviewBinder
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.fragments.cardPageTransformer
import com.ellenia.direto.widgets.RoundCornersButton
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import com.viewpagerindicator.CirclePageIndicator
import com.ellenia.mahaloPoke.R as MahaloR
import kotlin.math.max

internal class ShowCardSelectionAction(private val presenter: OnOrOfflinePaymentPresenter) : (OnOrOfflinePaymentFragment) -> Unit {
    override fun invoke(view: OnOrOfflinePaymentFragment) {
        val cards = presenter.cards
        // Counterpart of ShowCardPreviewAction, which sets this to false.
        view.hasCards = true
        view.requireView().findViewById<View>(R.id.cardPreview).visibility = View.GONE
        view.requireView().findViewById<Group>(R.id.select_card_group).visibility = View.VISIBLE
        view.requireView().findViewById<RoundCornersButton>(R.id.insert_card_details_btn).setText(view.getString(MahaloR.string.use_this_card))
        // Page width factor from the screen width, the card's max width and the card padding
        val factor = 1 - (max(0, view.screenWidth
                - view.resources.getDimensionPixelSize(MahaloR.dimen.card_preview_max_width)
                - view.resources.getDimensionPixelSize(MahaloR.dimen.card_default_padding) * 3)
                + view.resources.getDimensionPixelSize(MahaloR.dimen.card_default_padding) * 1f) / view.screenWidth
        // The same cards list goes to both the adapter and the binder, so positions match
        // presenter.cards.
        val cardsAdapter = OnOrOfflinePaymentFragment.CardsAdapter(cards, factor, CardPreviewBinder(view, cards))
        val cardsListView = view.requireView().findViewById<ViewPager>(R.id.cards_viewpager)
        cardsListView.adapter = cardsAdapter
        RxViewPager.pageSelections(cardsListView).subscribe(CardPageSelectionAction(view))
        // The page indicator and page transformer apply only with two or more cards; a single card
        // hides the indicator.
        if (cards.size > 1) {
            view.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).visibility = View.VISIBLE
            view.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).setViewPager(view.requireView().findViewById(R.id.cards_viewpager))
            view.requireView().findViewById<ViewPager>(R.id.cards_viewpager).setPageTransformer(false, cardPageTransformer)
        } else {
            view.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).visibility = View.GONE
        }
    }
}
