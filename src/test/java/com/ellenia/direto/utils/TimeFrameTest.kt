/*
 * Checks TimeFrame.format on start and end bounds given in minutes. Equal bounds show one amount,
 * a zero start shows an upper bound, and other pairs show a range. Amounts appear in minutes,
 * hours, days or a mixed hours-and-minutes form.
 */
package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeFrameTest {

    private fun frame(start: Int, end: Int) = TimeFrame(start, end).format()

    @Test
    fun equalBoundsShowOneAmountInItsUnit() {
        assertEquals("30 minutos", frame(30, 30))
        assertEquals("1 hora", frame(60, 60))
        // 48 hours still count in hours, more than that in whole days
        assertEquals("48 horas", frame(2880, 2880))
        // 3000 / 1440 = 2.08 days, which is shown as 2 dias.
        assertEquals("2 dias", frame(3000, 3000))
        assertEquals("1h 30m", frame(90, 90))
    }

    @Test
    fun fromZeroShowsAnUpperBound() {
        assertEquals("Até 45 minutos", frame(0, 45))
        assertEquals("Até 2 horas", frame(0, 120))
        assertEquals("Até 1h 30m", frame(0, 90))
    }

    @Test
    fun boundsInOneUnitShowARange() {
        assertEquals("30 a 45 min", frame(30, 45))
        assertEquals("2 a 3 horas", frame(120, 180))
        // 45 is not whole hours and 90 is not a whole number of hours, so each bound takes the
        // mixed form.
        assertEquals("45m - 1h 30m", frame(45, 90))
    }
}
