/*
 * A money field built on MaskedInput. stripFormatting turns displayed text into a decimal amount,
 * and formatCurrency renders a number in the default locale with the currency code taken from
 * resources.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.mahaloPoke.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class MoneyInput : MaskedInput {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun stripFormatting(string: String): String {
        var num = ""
        try {
            // Drops whitespace, dollar signs, commas, dots and letters, reads the digits as cents
            // and divides by 100: "$1,234.56" becomes 123456, then 1234.56. Unparsable input
            // returns the empty string.
            num = BigDecimal(string.replace("\\s".toRegex(), "").replace("[$,.A-z]".toRegex(), "")).setScale(2, BigDecimal.ROUND_FLOOR).divide(BigDecimal(100), BigDecimal.ROUND_FLOOR).toString()
        } catch (e: NumberFormatException) {
        }
        return num
    }

    override fun formatCurrency(string: String): String {
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        formatter.currency = Currency.getInstance(context.getString(R.string.currency))
        return try {
            formatter.format(string.toDouble())
        } catch (e: NumberFormatException) {
            // Text that cannot be parsed is shown as a zero amount.
            formatter.format(0L)
        }
    }
}
