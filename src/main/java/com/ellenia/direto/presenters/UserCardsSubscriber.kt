package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.UserCardsResponse
import rx.Subscriber

/**
 * The user's saved cards at the store: a pager to pick one from, or, with none (or none to be
 * had), the preview that adds a card.
 */
internal class UserCardsSubscriber(private val presenter: OnOrOfflinePaymentPresenter, private val store: Store) : Subscriber<UserCardsResponse>() {

    override fun onCompleted() {}

    /**
     * A failed request counts as no cards, so it leads to the add-card preview.
     */
    override fun onError(e: Throwable) = show(emptyList())

    override fun onNext(response: UserCardsResponse) = show(response.data?.cards.orEmpty())

    private fun show(cards: List<com.ellenia.direto.model.Card>) {
        // Set before any view action is queued, so the selection action sees these cards.
        presenter.cards = cards
        presenter.withView { it.hideLoading() }
        presenter.withView(if (cards.isEmpty()) ShowCardPreviewAction else ShowCardSelectionAction(presenter))
    }
}
