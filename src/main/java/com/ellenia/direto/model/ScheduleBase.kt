package com.ellenia.direto.model

/**
 * A cell of the scheduler: a day or an hour, selected or not.
 */
open class ScheduleBase(var selected: Boolean)

/**
 * A day cell; selected is a var in ScheduleBase, so a cell's selection changes in place.
 */
class ScheduleDate(val availableDay: AvailableDay, selected: Boolean) : ScheduleBase(selected) {

    // A day without free hours can't be picked
    val isEnabled: Boolean
        get() = !availableDay.hours.isNullOrEmpty()

    val date: String
        get() = availableDay.date
}

class ScheduleHour(val time: String, selected: Boolean) : ScheduleBase(selected)
