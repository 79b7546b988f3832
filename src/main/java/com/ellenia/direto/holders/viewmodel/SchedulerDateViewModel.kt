package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.mahaloPoke.R

/**
 * Shows one ScheduleDate as a day label, a relative label and a selected flag, set once in init on
 * the main thread.
 */
class SchedulerDateViewModel(val scheduleDate: ScheduleDate, val schedulerViewModel: SchedulerViewModel)
    : BaseViewModel() {
    val dayText = MutableLiveData<String>()
    val relativeDateText = MutableLiveData<String>()
    val selected = MutableLiveData<Boolean>()

    init {
        with(scheduleDate) {
            dayText.value = availableDay.dayOfMonth.toString() + " " + DateHelper.getMonthName(availableDay.month)
            // Today shows the localized "today" string; other days show the formatted date.
            relativeDateText.value = if (availableDay.isToday)
                app.resources.getString(R.string.today)
            else
                DateHelper.convertDateFormat(availableDay.date)
            this@SchedulerDateViewModel.selected.value = selected
        }
    }

}
