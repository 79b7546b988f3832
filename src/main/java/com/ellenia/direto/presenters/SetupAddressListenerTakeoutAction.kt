/*
 * Shows the pay-on-takeout label on the payment fragment. The presenter applies it when there is
 * no address or the address is a pickup.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.mahaloPoke.R

class SetupAddressListenerTakeoutAction(private val presenter: PaymentMethodsPresenter) : (PaymentMethodsFragment) -> Unit {
    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.apply {
            showLabel(presenter.context.getString(R.string.pay_on_takeout_with))
        }
    }
}
