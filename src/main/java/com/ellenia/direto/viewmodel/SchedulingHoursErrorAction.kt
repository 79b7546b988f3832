/*
 * Any failure of the scheduling-hours request puts the scheduler view model into its error state
 * with the generic error message.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.viewmodel.SchedulerViewModel.SchedulingHoursRequest
import com.ellenia.mahaloPoke.R
import rx.functions.Action1

internal class SchedulingHoursErrorAction(private val parent: SchedulingHoursRequest) : Action1<Throwable> {
    override fun call(t: Throwable?) {
        SchedulerViewModel.showError(parent.viewModel, BaseViewModel.app.getString(R.string.generic_error))
    }
}
