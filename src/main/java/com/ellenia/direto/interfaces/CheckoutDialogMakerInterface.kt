package com.ellenia.direto.interfaces

import com.ellenia.direto.model.wrapper.MissingField

/**
 * The owner of a checkout: shows what sending the order came back with.
 */
interface CheckoutDialogMakerInterface {
    fun showFillAdditionalUserInfo(missingFields: List<MissingField>)

    /**
     * Kept apart from showError so a fee mismatch can be shown in its own way.
     */
    fun showFeeMismatchError(errorMap: Map<String, CharSequence>)

    fun showError(errorMap: Map<String, CharSequence>)

    fun showCheckoutDone(orderId: Long)
}
