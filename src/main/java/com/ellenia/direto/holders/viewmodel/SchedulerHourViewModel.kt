package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel

/**
 * Shows one ScheduleHour as its time and a selected flag; a tap goes to the scheduler's
 * selectHour.
 */
class SchedulerHourViewModel(val hour: ScheduleHour, val schedulerViewModel: SchedulerViewModel) : BaseViewModel() {
    val title = MutableLiveData<String>()
    val selected = MutableLiveData<Boolean>()

    init {
        // Taken once from the hour; a later selection shows only once written to selected.
        title.value = hour.time
        selected.value = hour.selected
    }
}
