/*
 * Asks the server for the opening hours of the store AppSettings names at the time of the call,
 * and hands the answer to the caller's subscriber through the DefaultSchedulers transformer.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.wrapper.BusinessHoursResponse
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber
import rx.Subscription

/**
 * The opening hours of the current store.
 */
class BusinessHourRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    /**
     * A store with no encoded name is sent as an empty string, and the caller can stop the
     * delivery with the returned Subscription.
     */
    fun subscribe(subscriber: Subscriber<BusinessHoursResponse>): Subscription =
        webservices.businessHours(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "")
            .compose(DefaultSchedulers.transformer())
            .subscribe(subscriber)
}
