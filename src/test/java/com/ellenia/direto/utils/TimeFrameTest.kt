package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The waiting times the menu and the cart show, from a range of minutes. */
@RunWith(RobolectricTestRunner::class)
class TimeFrameTest {

    @Test
    fun oneBoundIsNamedInItsUnit() {
        assertEquals("30 minutos", TimeFrame(30, 30).format())
        assertEquals("1 hora", TimeFrame(60, 60).format())
        // past 48 hours only whole days count
        assertEquals("3 dias", TimeFrame(4500, 4500).format())
    }

    @Test
    fun fromZeroIsAnUpperBound() {
        assertEquals("Até 45 minutos", TimeFrame(0, 45).format())
        assertEquals("Até 2 horas", TimeFrame(0, 120).format())
        assertEquals("Até 1h 30m", TimeFrame(0, 90).format())
    }

    @Test
    fun boundsInOneUnitShareIt() {
        assertEquals("20 a 40 min", TimeFrame(20, 40).format())
        assertEquals("1 a 2 horas", TimeFrame(60, 120).format())
    }

    @Test
    fun boundsInMixedUnitsAreShownAsThey() {
        assertEquals("40m - 1h 30m", TimeFrame(40, 90).format())
        assertEquals("1h 30m", TimeFrame(90, 90).format())
    }
}
