/*
 * Runs the street-search step of a MyStreetFragment. A non-blank query clears the field error,
 * shows loading and starts an address lookup. The lookup's subscriber later hides loading, reports
 * an error, or stores the matches and passes them to AutoCompleteResultAction. The presenter keeps
 * the last non-empty result list and the query that produced it, and exposes both with empty
 * defaults. Choosing an address writes its street search to AppSettings and opens the second step,
 * and onDestroy releases every subscription.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.textfield.TextInputLayout

import rx.Subscription

class MyStreetPresenter : SimplePresenter<MyStreetFragment>() {
    private var autoCompleteSubscription: Subscription? = null
    private var addressSubscription: Subscription? = null
    private var secondSubscription: Subscription? = null
    private var thirdSubscription: Subscription? = null

    /**
     * Set only when a successful response has at least one address, so an error or empty result
     * leaves the previous list in place.
     */
    private var addressList: List<Address>? = null

    private var searchText: String? = null

    /**
     * Returns a new empty list instead of null when no search has succeeded yet.
     */
    fun getAddressList() = addressList ?: ArrayList()

    fun getSearchText() = searchText ?: ""

    override fun onDestroy() {
        autoCompleteSubscription?.unsubscribe()
        autoCompleteSubscription = null

        addressSubscription?.unsubscribe()
        addressSubscription = null

        secondSubscription?.unsubscribe()
        secondSubscription = null

        thirdSubscription?.unsubscribe()
        thirdSubscription = null
        super.onDestroy()
    }


    fun loadAutoCompleteAddresses(address: String) {
        // Trims every character up to and including space, control characters too, so a query like
        // "  \t" sets the invalid-street error without calling the service.
        if (address.trim { it <= ' ' }.isEmpty()) {
            withView {
                val string = app.getString(R.string.invalid_street)
                it.requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_wrapper).error = string
            }
            return
        }
        withView { it.showLoading() }
        // Cancels any lookup still running, so an older, slower response cannot replace this one's
        // results.
        autoCompleteSubscription?.unsubscribe()
        withView {
            it.requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_wrapper).error = null
        }
        // Use the store-specific lookup only when a store is selected
        val observable = if (AppSettings.default.storeEncoded.isNullOrEmpty() || AppSettings.default.storeId == 0L) {
            DeliveryApplication.getWebservices().addressByStreet(AppSettings.default.brand, address)
        } else {
            // storeEncoded was just checked as non-empty; the elvis narrows it to non-null and
            // returns early if it has become null since.
            val storeEncoded = AppSettings.default.storeEncoded ?: return
            DeliveryApplication.getWebservices().addressByStreet(AppSettings.default.brand, storeEncoded, address)
        }
        // The subscriber keeps the query text, so searchText is stored together with the list that
        // this query returned.
        autoCompleteSubscription = observable.compose(DefaultSchedulers.transformer()).subscribe(MyStreetAddressSubscriber(this, address))
    }

    fun onSelectAddress(address: Address) {
        // The search is saved before the second step opens, so the second step already sees it in
        // AppSettings.
        withView { fragment ->
            AppSettings.default.search = address.toStreetSearch()
            fragment.showSecondStep(address)
        }
    }

    companion object {
        /**
         * Declared in the companion object, so it is not an inner class. It reaches the presenter
         * only through the BasicSubscriber constructor and the p argument of each callback.
         */
        private class MyStreetAddressSubscriber(
            presenter: MyStreetPresenter,
            private val address: String
        ) : BasicSubscriber<MyStreetPresenter, AddressesResponse, MyStreetFragment>(presenter) {
            override fun onCompleted(p: MyStreetPresenter) {
                p.withView { it.hideLoading() }
            }

            override fun onAction(p: MyStreetPresenter, response: AddressesResponse) {
                onGotAutoCompleteResponse(p, response, address)
            }

            /**
             * On failure, MyStreetAddressErrorAction shows the generic network error and hides
             * loading.
             */
            override fun onError(p: MyStreetPresenter, t: Throwable) {
                p.withView(MyStreetAddressErrorAction(p))
            }
        }

        private fun onGotAutoCompleteResponse(presenter: MyStreetPresenter, response: AddressesResponse, targetAddress: String) {
            // A non-success status and a success with null or empty addresses both show the same
            // no-address message and leave addressList and searchText unchanged.
            if (response.statusType != BaseResponseOld.Status.Success) {
                presenter.withView { it.showError(presenter.app.getString(R.string.no_address_found)) }
            } else {
                val addressList = response.data?.addresses
                if (addressList.isNullOrEmpty()) {
                    presenter.withView { it.showError(presenter.app.getString(R.string.no_address_found)) }
                } else {
                    presenter.addressList = addressList
                    presenter.searchText = targetAddress
                    presenter.withView(AutoCompleteResultAction(addressList, presenter, targetAddress))
                }
            }
        }
    }
}
