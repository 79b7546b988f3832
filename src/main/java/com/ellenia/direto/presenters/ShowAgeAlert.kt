/*
 * Shows a non-cancellable age warning dialog on a store fragment, with a single button handled by
 * AgeAlertOkListener, and keeps it in fragment.dialog.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AgeAlertOkListener
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.mahaloPoke.R

internal object ShowAgeAlert: Function1<StoreParentFragment, Unit> {

    override fun invoke(fragment: StoreParentFragment) {
        val context = fragment.context ?: return
        val dialog = fragment.dialog
        // A new dialog is built only when none is stored or the stored one is no longer showing,
        // so repeated calls never stack dialogs.
        if (dialog == null || !dialog.isShowing) {
            fragment.dialog = DialogBuilder(context)
                .withTitle(R.string.attention)
                .withMessageResId(R.string.age_alert_message)
                .withPositiveButton(R.string.ok_got_it, AgeAlertOkListener)
                .setCancelable(false)
                .show()
        }
    }

}
