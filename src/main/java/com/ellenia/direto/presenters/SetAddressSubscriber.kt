/*
 * Receives the server's answer to MyAddressesPresenter.setAddress and applies it. A successful
 * answer with data updates the stored brand and store names. It then either returns the picked
 * address to the fragment with the server's id, fee and coordinates, or passes the client address
 * and store list to the fragment. Other answers and network failures show an error, and loading is
 * hidden on completion or failure.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.mahaloPoke.R

class SetAddressSubscriber(
    private val presenter: MyAddressesPresenter, private val address: Address
) : OnNextSubscriber<AddressResponse>() {

    override fun onNext(addressResponse: AddressResponse) {
        // Only a successful response that has data changes anything. Otherwise (e.g. an address
        // no store serves) the error is shown.
        if (addressResponse.statusType == BaseResponseOld.Status.Success && addressResponse.data != null) {
            val data = addressResponse.data ?: return

            // Each stored name keeps its old value when the answer lacks it.
            AppSettings.default.brand =
                addressResponse.data?.brandEncodedName ?: AppSettings.default.brand
            AppSettings.default.storeEncoded =
                addressResponse.data?.storeEncodedName ?: AppSettings.default.storeEncoded

            // Keeps the picked address's other fields and takes only id, fee and coordinates from
            // the server; the return skips the store branch.
            data.address?.let {
                val address = this.address.copy(
                    id = it.id,
                    deliveryFee = it.deliveryFee,
                    latitude = it.latitude,
                    longitude = it.longitude
                )
                presenter.withView { fragment -> fragment.updateAddress(address) }
                return
            }

            // Reached only when the answer has no address; it needs a client address and at least
            // one store, otherwise nothing is shown.
            if (data.client_address != null && data.stores != null && data.stores!!.isNotEmpty()) {
                data.client_address?.let { clientAddress ->
                    data.stores?.let { stores ->
                        presenter.withView { fragment ->
                            fragment.setClientAddress(clientAddress, stores)
                        }
                    }
                }
            }
        } else presenter.withView { it.showError(presenter.context.getString(R.string.generic_error)) }
    }

    override fun onCompleted() {
        presenter.withView { it.hideLoading() }
    }

    override fun onError(e: Throwable) {
        // After the base handling, the network error message is shown instead of the generic one
        // used in onNext.
        super.onError(e)
        presenter.withView {
            it.showError(
                presenter.context.getString(R.string.generic_network_error)
            )
        }
        presenter.withView { it.hideLoading() }
    }
}
