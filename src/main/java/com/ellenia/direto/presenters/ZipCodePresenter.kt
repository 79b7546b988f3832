/*
 * Handles a ZIP search from the fragment: clears the old ZIP error, rejects an invalid ZIP,
 * cancels a search still running, shows loading, then subscribes to the address lookup. Results
 * and errors go to ZipSearchSubscriber, which is given this presenter.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ValidationUtil
import rx.Subscription

class ZipCodePresenter : SimplePresenter<ZipCodeFragment>() {

    private var zipSubscription: Subscription? = null
    private var pendingSubscription: Subscription? = null

    /**
     * Unsubscribing before super.onDestroy() stops an in-flight lookup from delivering to a
     * destroyed view.
     */
    override fun onDestroy() {
        zipSubscription?.let {
            it.unsubscribe()
            zipSubscription = null
        }
        pendingSubscription?.let {
            it.unsubscribe()
            pendingSubscription = null
        }
        super.onDestroy()
    }

    fun onSearchZip(zip: String) {
        withView(ZipSearchClearZipErrorAction())

        if (!ValidationUtil.isValidZip(zip)) {
            withView(ZipSearchInvalidZipAction(this))
            return
        }

        // Only a search still in flight is cancelled, so a second tap replaces the first instead
        // of racing it.
        zipSubscription?.takeIf { it.isUnsubscribed == false }?.unsubscribe()

        withView(ZipSearchShowLoadingAction())

        // Get default store data
        val storeEncoded = AppSettings.default.storeEncoded
        // With no stored encoded store name, or a storeId of 0, the brand-only lookup is used;
        // otherwise the store-scoped overload.
        val observable = if (storeEncoded.isNullOrEmpty() || AppSettings.default.storeId == 0L) {
            DeliveryApplication.getWebservices().addressByZipcode(AppSettings.default.brand, zip, "1")
                .compose(DefaultSchedulers.transformer())
        } else {
            val encoded = AppSettings.default.storeEncoded ?: return
            DeliveryApplication.getWebservices().addressByZipcode(AppSettings.default.brand, encoded, zip, "1")
                .compose(DefaultSchedulers.transformer())
        }

        // The new subscription replaces the old reference, which the check above has already
        // cancelled.
        zipSubscription = observable.subscribe(ZipSearchSubscriber(this))
    }
}
