/*
 * Works out when a store next opens from its weekly business hours and formats that moment as
 * text. The public formatter finds the nearest weekday that has shifts, using a private day-offset
 * helper, then picks a shift on that day that is still ahead of now.
 */
package com.ellenia.direto.helpers

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.model.BusinessHour
import com.ellenia.mahaloPoke.R
import java.util.Calendar
import kotlin.math.abs

class BusinessHoursHelper {
    companion object {
        /**
         * Returns null when there are no hours, when no day has shifts, or when the chosen day has
         * no shift after the current moment.
         */
        fun formatNextOpening(businessHours: List<BusinessHour>?): String? {
            if (businessHours.isNullOrEmpty()) return null
            val openingPeriods = businessHours.filter { it.shifts.isNotEmpty() }
            if (openingPeriods.isEmpty()) return null
            val calendar = Calendar.getInstance()
            val currentDay = calendar.get(Calendar.DAY_OF_WEEK)
            // Days from today to each period's weekday (7 for today once its shifts are over)
            val closestPeriod = openingPeriods.mapIndexed { index, businessHour ->
                Pair(index, daysUntilShift(currentDay, businessHour.dayOfWeek ?: 1, businessHour))
            }.filter { (_, days) -> days < 14 }
                .minByOrNull { (_, days) -> days } ?: return null
            // If two periods tie on the day count, the one listed first wins, because minByOrNull
            // keeps the first minimum.
            val nextPeriod = openingPeriods[closestPeriod.first]
            // Each shift is moved forward by the chosen day count. find then takes the first one
            // in list order that is after now, which is not necessarily the earliest.
            val nextBusinessHour = nextPeriod.shifts.mapNotNull {
                it.toCalendar()?.apply {
                    add(Calendar.DAY_OF_YEAR, closestPeriod.second)
                }
            }.find { calendar.before(it) }
            // A time that falls on today's day of year is shown as hours and minutes only. Any
            // other day uses the localized weekday-and-hour pattern.
            return when {
                nextBusinessHour?.let { it.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) } == true ->
                    formatCalendar(nextBusinessHour, "HH:mm")
                nextBusinessHour != null -> {
                    val context = DeliveryApplication.getInstance()
                    formatCalendar(
                        nextBusinessHour,
                        context.resources.getString(R.string.format_day_of_week_hour)
                    )
                }
                else -> null
            }
        }

        /**
         * Counts days from currentDay to dayOfWeek, both in Calendar's 1-7 numbering. For example,
         * today Wednesday (4) and target Monday (2) give diff 2, so 7 - 2 = 5. The same day gives
         * 0 while a shift is still ahead, else 7.
         */
        private fun daysUntilShift(currentDay: Int, dayOfWeek: Int, businessHour: BusinessHour): Int {
            val diff = currentDay - dayOfWeek
            return when {
                diff < 0 -> abs(diff)
                diff == 0 -> {
                    val remainingShift = businessHour.shifts.find { shift ->
                        Calendar.getInstance().before(shift.toCalendar())
                    }
                    if (remainingShift != null) 0 else 7
                }
                else -> 7 - diff
            }
        }
    }
}
