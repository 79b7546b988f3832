/*
 * Builds the actions the card payment screen runs on its fragment. Each function or value returns
 * a lambda that takes a CardSelectedFragment and calls one of its methods, so the caller chooses
 * when the action runs and on which fragment.
 */
package com.ellenia.direto.presenters

import android.text.SpannableString
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData

/**
 * Passes the cart's total and whether splitting is allowed along with the chosen installment.
 */
internal fun showInstallmentAction(cartDetails: CartDetails, installment: Splitting): (CardSelectedFragment) -> Unit =
    { it.showInstallment(installment, cartDetails.total, cartDetails.allowsSplitting) }

internal fun setCardInstallmentAction(installment: Splitting): (CardSelectedFragment) -> Unit = { it.setInstallment(installment) }

// A billing address other than the delivery one is asked for
internal val onBillingAddressCheckboxChecked: (CardSelectedFragment) -> Unit = { it.openBillingAddress() }

/**
 * Only the plain text of the message reaches the fragment, because toString drops its spans.
 */
internal fun showErrorAction(message: SpannableString): (CardSelectedFragment) -> Unit = { it.showMessage(message.toString()) }

// The card can't pay: the order may be finished again with another choice
internal val validateCardAction: (CardSelectedFragment) -> Unit = { it.enableFinish() }

/**
 * Builds a new online order from the form's card alone and sets mode 1 on it. The form's other
 * data is not read here.
 */
internal fun finishOrderWithDeliveryAction(data: OnlinePaymentFormData): (CardSelectedFragment) -> Unit = { fragment ->
    val order = PaymentOrder(paymentMethod = "online")
    order.setCard(data.card)
    order.setMode(1)
    fragment.openOnlineCheckout(order)
}

/**
 * Unlike the delivery variant, this opens checkout with an order the caller has already built.
 */
internal fun finishOrderWithBillingAction(order: PaymentOrder): (CardSelectedFragment) -> Unit = { it.openOnlineCheckout(order) }
