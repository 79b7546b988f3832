/*
 * Fetches the delivery fees of the current brand and store once the view is created, and hands the
 * store and its fee list to the fragment. The request's subscription is kept so that onDestroy can
 * cancel it. A non-success status, a missing store or a failed request all lead to the same
 * failure action.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import rx.Subscription

/**
 * Loads the delivery areas of the current store for the map; without them, the screen says the
 * request failed.
 */
class DeliveryFeesMapPresenter : SimplePresenter<DeliveryFeesMapFragment>() {

    private var subscription: Subscription? = null

    override fun onViewCreated(savedInstanceState: Bundle?) {
        requestDeliveryFees()
    }

    private fun requestDeliveryFees() {
        // When no store code is stored, an empty string is sent in its place.
        subscription = app.webservices.deliveryFees(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "")
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response ->
                val store = response.data?.store
                if (response.statusType == BaseResponseOld.Status.Success && store != null) {
                    // A missing fee list is shown as an empty one, not treated as a failure.
                    withView { it.showDeliveryFees(store, response.data?.deliveryFees.orEmpty()) }
                } else {
                    withView(DeliveryFeesMapPresenterRequestDeliveryFeesOnNextAction(this))
                }
            }, {
                withView(DeliveryFeesMapPresenterRequestDeliveryFeesOnNextAction(this))
            })
    }

    override fun onDestroy() {
        // Cancelling here keeps an answer that arrives late from reaching a destroyed view.
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
