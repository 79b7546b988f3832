package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber

/**
 * The server's answer to an address sent from the second step. An accepted address takes the
 * server's id, fee and coordinates, and the brand and store the server names; it goes to the
 * tab with the stores that deliver there, unless it was typed in full and still has to be placed
 * on the map (request code 2, sent again as a pre-address check). A refused one shows the generic
 * error, a failed request the network error.
 */
class ConfirmationSubscriber(
    val presenter: AddressSecondStepPresenter,
    private val address: Address,
    private val preAddressCheck: Boolean
) : Subscriber<AddressResponse>() {

    override fun onNext(response: AddressResponse) {
        val data = response.data
        // A success without data counts as a refusal, so nothing below runs without data.
        if (response.statusType != BaseResponseOld.Status.Success || data == null) {
            presenter.withView(ConfirmationFailureAction(this))
            return
        }
        // A missing brand or store name from the server keeps the one already set.
        AppSettings.default.brand = data.brandEncodedName ?: AppSettings.default.brand
        AppSettings.default.storeEncoded = data.storeEncodedName ?: AppSettings.default.storeEncoded
        // The checked address may come under either key, and "address" wins. With neither, the
        // address goes on as it was sent, without the server's id, fee or coordinates.
        val checked = data.address ?: data.client_address
        val address = if (checked == null) address else address.copy(
            id = checked.id,
            deliveryFee = checked.deliveryFee,
            latitude = checked.latitude,
            longitude = checked.longitude
        )
        presenter.withView { fragment ->
            if (!preAddressCheck && fragment.mShowCompleteForm && presenter.app.isPlayServicesAvailable()) {
                fragment.startActivityForResult(IntentsFactory.createAddressMapIntent(fragment.activity, address), 2)
            } else {
                fragment.notifyAddressSelected(address, data.stores)
            }
        }
    }

    override fun onCompleted() {
        presenter.withView { it.enableInputs() }
    }

    override fun onError(e: Throwable) {
        // Inputs are enabled here too, because onCompleted doesn't follow onError.
        presenter.withView { it.enableInputs() }
        presenter.withView(ConfirmationErrorAction(this))
    }
}
