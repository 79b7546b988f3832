/*
 * Shows a notice that the voucher was not applied, as a GenericDialogFragment built through the
 * activity's fragment factory. The dialog is kept in the fragment's bottomSheetDialog field, which
 * also serves as the guard against showing it twice.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.fragments.GenericDialogFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.viewmodel.data.GenericDialogData
import com.ellenia.mahaloPoke.R

object UnusedPromotionDialogAction : (ReviewOrderFragment) -> Unit {

    override fun invoke(fragment: ReviewOrderFragment) {
        val fragmentManager = fragment.appActivity.supportFragmentManager
        // The call is skipped when the held dialog is already added. A null field, or a dialog
        // that is no longer added, lets a new one be built.
        if (fragment.bottomSheetDialog?.isAdded != true) {
            val title = fragment.getString(R.string.hey_your_voucher_was_not_applied)
            val cancelBtnText = fragment.getString(R.string.continue_without_voucher)
            val okBtnText = fragment.getString(R.string.ok_got_it)
            val msg = fragment.getString(R.string.to_use_the_voucher_check_for_the_expiration_date_and_all_other_conditions)
            val dialogData = GenericDialogData.ViewModel(title, msg, cancelBtnText, okBtnText, "UnusedPromotion")

            // The title, message, button texts and the UnusedPromotion tag travel as one
            // parcelable in the arguments under this key rather than through a constructor.
            val args = Bundle().apply { putParcelable("param_generic_dialog_data", dialogData) }
            val fragmentExp = fragmentManager.fragmentFactory.instantiate(fragment.requireContext().classLoader, GenericDialogFragment::class.java.name).apply {
                arguments = args
            }
            // The reference is stored before show, so a repeat call while the dialog is displayed
            // hits the guard above.
            fragment.bottomSheetDialog = fragmentExp as GenericDialogFragment
            fragment.bottomSheetDialog?.show(fragment.childFragmentManager, fragment.bottomSheetDialog?.tag)
        }
    }
}
