package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address

/**
 * Words the pay-offline button after the cart's address: paying on delivery, or at takeout when
 * there is none or it is a pickup.
 */
internal class AddressObserver(private val presenter: OnOrOfflinePaymentPresenter) : Observer<Address?> {
    override fun onChanged(address: Address?) {
        // A null address counts as takeout, so the button always gets one of the two texts.
        if (address == null || address.isPickup) {
            presenter.withView(SetPayOnTakeoutText(presenter))
        } else {
            presenter.withView(SetPayOnDeliveryText(presenter))
        }
    }
}
