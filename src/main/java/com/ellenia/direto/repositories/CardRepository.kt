package com.ellenia.direto.repositories

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.utils.AppSettings
import rx.Observable
import rx.Subscriber
import rx.Subscription

/**
 * Online payment at the current store: the card brands it takes and the installments of a total.
 */
class CardRepository(val webservices: Webservices = DeliveryApplication.getWebservices()) {

    // showAll lists every installment count, not only those the total allows without interest
    fun getSimulateSplitting(total: Double, cardBrand: String, showAll: Boolean, subscriber: Subscriber<SimulateSplitting>): Subscription =
        webservices.simulateSplitting(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "", total, cardBrand, showAll)
            .flatMap { response -> response.data?.let { Observable.just(it) } ?: Observable.error(IllegalStateException(response.message)) }
            .compose(DefaultSchedulers.transformer())
            .subscribe(subscriber)

    /**
     * A response with no data gives an empty list rather than an error. getSimulateSplitting fails
     * with the server's message instead.
     */
    fun getAcceptedCards(subscriber: Subscriber<List<CardBrandWrapper>>): Subscription =
        webservices.acceptedCards(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "")
            .map { it.data.orEmpty() }
            .compose(DefaultSchedulers.transformer())
            .subscribe(subscriber)
}
