/*
 * Checks DateHelper's Portuguese date texts against the real current day. The tests cover relative
 * day names, server dates turned into day/month/year, and month names numbered from 1.
 */
package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateHelperTest {

    /**
     * Moves the current time by whole days, optionally sets the month, and fixes the clock at
     * 09:05, so the expected texts do not depend on when the test runs.
     */
    private fun at(daysFromToday: Int, month: Int? = null) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, daysFromToday)
        month?.let { set(Calendar.MONTH, it) }
        set(Calendar.HOUR_OF_DAY, 9)
        set(Calendar.MINUTE, 5)
    }.timeInMillis

    @Test
    fun relativeDayNamesTodayAndTomorrow() {
        assertEquals("Hoje às 09:05", DateHelper.formatRelativeDay(at(0)))
        assertEquals("Amanhã às 09:05", DateHelper.formatRelativeDay(at(1)))
    }

    @Test
    fun otherDaysShowDayAndMonth() {
        // 400 days ahead, moved to January, lands on neither today nor tomorrow. The expected day
        // of the month is read back from the same instant, because it depends on today's date.
        val day = Calendar.getInstance().apply { timeInMillis = at(400, Calendar.JANUARY) }.get(Calendar.DAY_OF_MONTH)
        assertEquals("$day de Jan às 09:05", DateHelper.formatRelativeDay(at(400, Calendar.JANUARY)))
        // A null time gives an empty text.
        assertEquals("", DateHelper.formatRelativeDay(null))
    }

    @Test
    fun serverDatesBecomeDayMonthYear() {
        assertEquals("05/03/2020", DateHelper.convertDateFormat("2020-03-05T10:00:00"))
        assertEquals("05/03/2020", DateHelper.convertDateFormat("2020-03-05"))
        // A text in neither server form comes back unchanged.
        assertEquals("05/03", DateHelper.convertDateFormat("05/03"))
    }

    @Test
    fun monthsCountFromOne() {
        assertEquals("jan", DateHelper.getMonthName(1))
        assertEquals("dez", DateHelper.getMonthName(12))
        // 0 is out of range and gives an empty name.
        assertEquals("", DateHelper.getMonthName(0))
    }
}
