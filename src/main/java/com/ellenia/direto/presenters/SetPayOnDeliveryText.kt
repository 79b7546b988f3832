/*
 * Sets the fragment's pay button to the pay-on-delivery string, resolved through the presenter's
 * context.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.mahaloPoke.R

internal class SetPayOnDeliveryText(private val presenter: OnOrOfflinePaymentPresenter) : (OnOrOfflinePaymentFragment) -> Unit {
    override fun invoke(view: OnOrOfflinePaymentFragment) {
        view.setPayButtonText(presenter.context.getString(R.string.pay_on_delivery))
    }
}
