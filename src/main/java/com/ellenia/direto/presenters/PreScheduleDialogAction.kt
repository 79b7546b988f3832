/*
 * Shows a schedule-choice dialog on a ReviewOrderFragment and wires its OK and cancel buttons to
 * the fragment's own listeners. Because this is a stateless object, the same instance serves every
 * call.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.mahaloPoke.R

object PreScheduleDialogAction : (ReviewOrderFragment) -> Unit {

    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.context?.let {
            DialogBuilder(it, true)
                    .withMessageResId(R.string.choose_your_schedule)
                    .withPositiveButton(R.string.ok_schedule, fragment.preScheduleOkListener())
                    .withNegativeButton(R.string.cancel, fragment.preScheduleCancelListener)
                    .show()
        }
    }
}
