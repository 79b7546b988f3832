/*
 * Loads the signed-in user's addresses into MyAddressesFragment and sends the one the user picks
 * back to the server. handleArguments should run first, because it sets the delivery-area flag and
 * the filter that both requests send. loadAddresses keeps one subscription and caches the last
 * response, so repeat calls redraw from the cache instead of fetching again. setAddress passes its
 * result to SetAddressSubscriber, which calls back into this presenter's view.
 */
package com.ellenia.direto.presenters

import android.os.Bundle

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R

import rx.Subscriber
import rx.Subscription

class MyAddressesPresenter : SimplePresenter<MyAddressesFragment>() {

    /**
     * Holds the latest setAddress request, replaced by each call.
     */
    var setAddressSubscription: Subscription? = null
    /**
     * Last address list received. Only this class writes it, and loadAddresses redraws from it
     * when a subscription already exists.
     */
    var response: AddressesResponse? = null
        private set
    private var subscription: Subscription? = null

    /**
     * When true, loadAddresses sends an empty mode instead of "checkout", and setAddress sends "1"
     * instead of "0".
     */
    var ignoreDeliveryArea = false
    /**
     * Scheduling value from the arguments; an empty string is stored as null.
     */
    private var addressFilter: String? = null

    private val mUserRepository by lazy { UserRepository() }
    val mAddressRepository by lazy { AddressRepository() }

    /**
     * A null bundle leaves both the flag and the filter at their current values.
     */
    override fun handleArguments(bundle: Bundle?) {
        super.handleArguments(bundle)
        bundle ?: return

        ignoreDeliveryArea = bundle.getBoolean(AddressParentFragment.ignoreDeliveryAreaKey, false)
        val scheduling = bundle.getString(AddressParentFragment.schedulingKey)
        addressFilter = if (scheduling.isNullOrEmpty()) null else scheduling
    }

    /**
     * Without a login, only the not-logged state is shown and nothing is requested. If a request
     * is still pending and nothing is cached yet, this call only shows loading.
     */
    fun loadAddresses() {
        if (!UserRepository.isLoggedIn()) {
            withView { view!!.showNotLogged() }
            return
        }

        withView {
            view!!.hideNotLogged()
            view!!.showLoading()
        }

        // The subscription is only cleared in onDestroy or after a failed request, so only the
        // first successful call makes a request. Later calls replay the cached response.
        if (subscription == null) {
            withView { view!!.showLoading() }

            val storeEncoded = AppSettings.default.storeEncoded
            // Without a selected store the addresses are looked up for the whole brand
            val observable = if (storeEncoded == null) {
                // Brand-wide lookup. The mode is "" when the delivery area is ignored and
                // "checkout" otherwise, and the store request below makes the same choice.
                DeliveryApplication.getInstance().webservices.viableAddressesBrand(
                    AppSettings.default.brand,
                    if (ignoreDeliveryArea) "" else "checkout",
                    addressFilter,
                    mUserRepository.userToken()
                )
            } else {
                DeliveryApplication.getInstance().webservices.viableAddresses(
                    AppSettings.default.brand,
                    storeEncoded,
                    if (ignoreDeliveryArea) "" else "checkout",
                    addressFilter,
                    mUserRepository.userToken()
                )
            }

            // Keeping this non-null is what sends later calls to the cached path below. The stream
            // first passes through the DefaultSchedulers transformer.
            subscription = observable
                .compose(
                    DefaultSchedulers.transformer<AddressesResponse>()
                )
                .subscribe(
                    object : Subscriber<AddressesResponse>() {
                        override fun onNext(addressesResponse: AddressesResponse) {
                            // Cached before drawing, so later loadAddresses calls can redraw it.
                            response = addressesResponse
                            showResponse(addressesResponse)
                        }

                        override fun onCompleted() {
                            withView { view!!.hideLoading() }
                        }

                        override fun onError(e: Throwable) {
                            // Clearing it lets the next loadAddresses call send a new request
                            // instead of replaying.
                            subscription = null
                            withView {
                                view!!.showError(context.getString(R.string.generic_error))
                            }
                            withView { view!!.hideLoading() }
                        }
                    })
            // Returns so nothing from the cache is drawn while the new request is pending.
            return
        }

        // Reached only when a subscription exists; with no response yet, nothing is drawn.
        response?.let { response ->
            this@MyAddressesPresenter.showResponse(
                response
            )
        }
    }

    /**
     * Sets the picked address with the server, for the chosen store or else for the brand, as the
     * second step does; SetAddressSubscriber takes the answer.
     */
    fun setAddress(address: Address) {
        withView { view!!.showLoading() }
        val webservices = DeliveryApplication.getInstance().webservices
        // The flag is sent as a string: "1" to ignore the delivery area, "0" otherwise.
        val addressFlag = if (ignoreDeliveryArea) "1" else "0"
        val storeEncoded = AppSettings.default.storeEncoded
        // Uses the brand call when the store name is null or empty or the store id is 0, a wider
        // check than in loadAddresses, which only tests for null.
        val observable = if (storeEncoded.isNullOrEmpty() || AppSettings.default.storeId == 0L)
            webservices.setAddress(AppSettings.default.brand, addressFlag, false, address.toParams("address"))
        else
            webservices.setAddress(AppSettings.default.brand, storeEncoded, addressFlag, false, address.toParams("address"))
        setAddressSubscription = observable
            .compose(DefaultSchedulers.transformer<AddressResponse>())
            .subscribe(SetAddressSubscriber(this, address))
    }

    /**
     * Cancels and clears only the address-list subscription, so a later loadAddresses on this
     * instance requests again.
     */
    override fun onDestroy() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
        super.onDestroy()
    }

    /**
     * A response with null data shows an empty list.
     */
    private fun showResponse(response: AddressesResponse) {
        withView {
            view!!.hideLoading()
            view!!.showAddresses(
                if (response.data == null) ArrayList() else response.data!!.addresses
            )
        }
    }
}
