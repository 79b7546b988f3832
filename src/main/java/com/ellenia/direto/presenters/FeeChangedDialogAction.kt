/*
 * Asks the user to confirm a delivery fee change on a ReviewOrderFragment. The dialog message
 * shows the previous fee followed by the current one, and the dialog's positive action passes the
 * captured address to the applyFeeChange callback.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.mahaloPoke.R

class FeeChangedDialogAction(
        private val previousFee: String,
        private val currentFee: String,
        private val address: Address?,
        private val applyFeeChange: (Address?) -> Unit) : (ReviewOrderFragment) -> Unit {

    override fun invoke(fragment: ReviewOrderFragment) {
        val positiveAction: () -> Unit = { applyFeeChange(address) }

        // Nothing is shown while the fragment has no context.
        fragment.context?.let {
            fragment.getString(R.string.delivery_fee_has_changed_to, previousFee, currentFee).let { msg ->
                DialogHelper.showDeliveryFeeChangedDialog(it, msg, { positiveAction() })
            }
        }
    }
}
