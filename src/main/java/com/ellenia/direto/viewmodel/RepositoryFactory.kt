/*
 * Hands out one shared instance that fetches a store's order scheduling hours for the brand set in
 * the app settings.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.direto.utils.AppSettings
import rx.Observable

/**
 * The server's answers the scheduler reads.
 */
class RepositoryFactory private constructor() {

    fun orderSchedulingHours(storeEncoded: String): Observable<OrderSchedulingHoursResponse> =
        DeliveryApplication.getWebservices().orderSchedulingHours(AppSettings.default.brand, storeEncoded)
            .compose(DefaultSchedulers.transformer())

    companion object {
        // Built on the first getInstance call; lazy's default lock keeps it to one instance across
        // threads.
        private val factory by lazy { RepositoryFactory() }

        @JvmStatic
        fun getInstance(): RepositoryFactory = factory
    }
}
