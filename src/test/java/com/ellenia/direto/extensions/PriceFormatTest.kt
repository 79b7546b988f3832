/*
 * Checks the price and percentage formatters from the extensions and TextHelper under Robolectric:
 * amounts show in reais with a no-break space after R$, a dot between thousands and a comma before
 * cents, and a missing amount or rate shows as zero.
 */
package com.ellenia.direto.extensions

import com.ellenia.direto.helpers.TextHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PriceFormatTest {

    @Test
    fun pricesShowInReaisWithNoneAsZero() {
        assertEquals("R\$\u00a012,50", 12.5.formatPrice())
        assertEquals("R\$\u00a01.234,05", 1234.05.toCurrencyString())
        assertEquals("R\$\u00a00,00", (null as Double?).toCurrency())
        assertEquals("R\$\u00a00,00", TextHelper.formatPrice(null, null))
    }

    @Test
    fun ratesKeepUpToTwoDecimals() {
        // Rates keep at most two decimals and drop them when whole: 10.0 shows as 10% and 2.345 is
        // expected as 2,35%.
        assertEquals("1,99%", 1.99.toPercent())
        assertEquals("10%", 10.0.toPercent())
        assertEquals("2,35%", TextHelper.formatPercentage(null, 2.345))
        assertEquals("0%", TextHelper.formatPercentage(null, null))
    }
}
