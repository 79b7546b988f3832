/*
 * Handles a completed scheduling-hours request. The booking button is reset first, then the
 * returned days either fill the scheduler view model through restoreSelection or switch it to its
 * error state.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.direto.viewmodel.SchedulerViewModel.SchedulingHoursRequest
import com.ellenia.mahaloPoke.R
import java.util.Calendar
import rx.functions.Action1

internal class SchedulingHoursSuccessAction(private val parent: SchedulingHoursRequest, private val calendar: Calendar?)
    : Action1<OrderSchedulingHoursResponse> {

    override fun call(r: OrderSchedulingHoursResponse) {
        SchedulerViewModel.resetView(parent.viewModel)

        // Success with at least one day restores the cart's selection and then shows the content;
        // any other status, or an empty day list, leads to the error branch.
        if (r.statusType == BaseResponseOld.Status.Success && !r.data?.available_days.isNullOrEmpty()) {

            if (r.data?.available_days.isNullOrEmpty())
                SchedulerViewModel.showError(parent.viewModel, BaseViewModel.app.getString(R.string.generic_error))

            else {
                r.data?.available_days?.let {
                    SchedulerViewModel.restoreSelection(parent.viewModel, it, calendar)
                    SchedulerViewModel.showContent(parent.viewModel)
                }
            }

        } else {
            // The server message is used when present, otherwise the generic error text, so
            // message is not null below.
            val message = if (r.message.isNullOrEmpty())
                BaseViewModel.app.getString(R.string.generic_error)
            else
                r.message

            SchedulerViewModel.showError(parent.viewModel, message!!)
        }
    }
}
