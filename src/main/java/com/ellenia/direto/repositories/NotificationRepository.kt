/*
 * Fetches from the server how many notifications the user has at the current store of a given
 * brand.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.NotificationsCount
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber
import rx.Subscription

/**
 * The user's notifications at the current store.
 */
class NotificationRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    /**
     * The store's encoded name is read from AppSettings at call time, empty when unset, and the
     * response reaches the subscriber unchanged.
     */
    fun getNotificationsCount(brand: String, subscriber: Subscriber<BaseResponse<NotificationsCount>>): Subscription =
        webservices.notificationsCount(brand, AppSettings.default.storeEncoded ?: "")
            .compose(DefaultSchedulers.transformer())
            .subscribe(subscriber)
}
