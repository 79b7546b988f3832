/*
 * Checks how a Store reports its opening and closing times from its business hours, relative to
 * the real current day. Each StoreBusinessHour names a Calendar day of the week and gives opening
 * and closing times as HH:mm:ss strings. An open store answers with its closing time and a closed
 * store with its next opening, and either answer is null when no hour can be used.
 */
package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.StoreBusinessHour
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StoreHoursTest {

    private fun store(vararg hours: StoreBusinessHour) = Store(businessHours = hours.toList())

    @Test
    fun openStoreTellsWhenItCloses() {
        // a window that closes at or before it opens runs past midnight: open all day today
        val today = StoreBusinessHour(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), "00:00:00", "00:00:00")
        assertEquals("00:00", store(today).whenDidStoreClose())
    }

    @Test
    fun closedStoreTellsWhenItOpens() {
        // Tomorrow at 11:00 is the expected opening, formatted with the same pattern the assertion
        // uses.
        val tomorrow = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 11)
            set(Calendar.MINUTE, 0)
        }
        val hours = StoreBusinessHour(tomorrow.get(Calendar.DAY_OF_WEEK), "11:00:00", "15:00:00")
        assertEquals(SimpleDateFormat("EEE, HH:mm").format(tomorrow.time), store(hours).whenDidStoreOpens())
        // Today has no window, so the store is closed and has no closing time.
        assertNull(store(hours).whenDidStoreClose())
    }

    @Test
    fun storeWithoutUsableHours() {
        assertNull(store().whenDidStoreOpens())
        // A null day of the week makes the hour unusable.
        assertNull(store(StoreBusinessHour(null, "11:00:00", "15:00:00")).whenDidStoreClose())
        assertNull(Store().whenDidStoreClose())
    }
}
