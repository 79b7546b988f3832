/*
 * Shows the pay-on-delivery label on the payment fragment. The presenter applies it when its
 * address observer sees a non-pickup address.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.mahaloPoke.R

class SetupAddressListenerDeliveryAction(private val presenter: PaymentMethodsPresenter) : (PaymentMethodsFragment) -> Unit {
    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.apply {
            showLabel(presenter.context.getString(R.string.pay_on_delivery_with))
        }
    }
}
