/*
 * Checks BusinessHoursHelper.formatNextOpening against schedules built relative to today, so the
 * tests hold on any day they run. Each schedule names a weekday and shifts that start at the given
 * times and end at 23:59:59. An opening later today shows only the time, one on another day shows
 * weekday and time, and no list or no shifts gives null.
 */
package com.ellenia.direto.helpers

import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.BusinessHourShift
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BusinessHoursHelperTest {

    private fun day(daysFromToday: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysFromToday) }

    /**
     * The weekday is DAY_OF_WEEK of the day that many days from today, so hours(-1, ...) is
     * yesterday's weekday.
     */
    private fun hours(daysFromToday: Int, vararg starts: String) =
        BusinessHour(day(daysFromToday).get(Calendar.DAY_OF_WEEK), shifts = starts.map { BusinessHourShift(it, "23:59:59") })

    // The helper's day-and-hour form ("EEE, HH:mm") for that day at 10:00
    private fun dayAtTen(daysFromToday: Int) = SimpleDateFormat("EEE, HH:mm").format(day(daysFromToday).apply {
        set(Calendar.HOUR_OF_DAY, 10)
        set(Calendar.MINUTE, 0)
    }.time)

    @Test
    fun openingLaterTodayShowsOnlyTheTime() {
        // A shift starting at 23:59 today is still ahead unless the test runs in the last minute
        // of the day.
        assertEquals("23:59", BusinessHoursHelper.formatNextOpening(listOf(hours(0, "23:59:00"))))
    }

    @Test
    fun nearestOpeningDayWins() {
        // Yesterday's weekday opens again in six days and tomorrow's in one, so tomorrow wins; in
        // the second case two days beats four.
        assertEquals(dayAtTen(1), BusinessHoursHelper.formatNextOpening(listOf(hours(-1, "10:00:00"), hours(1, "10:00:00"))))
        assertEquals(dayAtTen(2), BusinessHoursHelper.formatNextOpening(listOf(hours(2, "10:00:00"), hours(4, "10:00:00"))))
    }

    @Test
    fun earlierWeekdayOpensNextWeek() {
        assertEquals(dayAtTen(6), BusinessHoursHelper.formatNextOpening(listOf(hours(-1, "10:00:00"))))
        // today's weekday, once its shifts are over, a week on
        assertEquals(SimpleDateFormat("EEE, HH:mm").format(day(7).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
        }.time), BusinessHoursHelper.formatNextOpening(listOf(hours(0, "00:00:00"))))
    }

    @Test
    fun noShiftsNoOpening() {
        assertNull(BusinessHoursHelper.formatNextOpening(null))
        // A weekday with no shifts gives no opening at all.
        assertNull(BusinessHoursHelper.formatNextOpening(listOf(hours(1))))
    }
}
