package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld

/**
 * The answer to a zip code search: the address opens the second step, with the complete form
 * when the zip code names no street or neighborhood; a zip code the server doesn't know is shown
 * on the field; any other answer or a failed request shows the generic error.
 */
internal class ZipSearchSubscriber(presenter: ZipCodePresenter) :
    BasicSubscriber<ZipCodePresenter, AddressResponse, ZipCodeFragment>(presenter) {

    override fun onCompleted(p: ZipCodePresenter) {}

    override fun onAction(p: ZipCodePresenter, response: AddressResponse) {
        // Hidden first on every answer, so no branch leaves the screen busy.
        p.withView { it.hideLoading() }
        val address = response.data?.address
        when {
            // A Success answer without an address falls through to the generic error.
            response.statusType == BaseResponseOld.Status.Success && address != null -> p.withView {
                // True, the complete form, when either the street or the neighborhood is blank.
                it.showSecondStep(address, address.street.isNullOrBlank() || address.neighborhood.isNullOrBlank())
            }
            response.statusType == BaseResponseOld.Status.Fail -> p.withView(ZipSearchInvalidZipCheckAction(p))
            else -> p.withView(ZipSearchGenericErrorRetryAction(p))
        }
    }

    override fun onError(p: ZipCodePresenter, t: Throwable) {
        p.withView { it.hideLoading() }
        p.withView(ZipSearchGenericErrorAction(p))
    }
}
