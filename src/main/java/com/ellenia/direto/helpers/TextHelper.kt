package com.ellenia.direto.helpers

import android.content.Context
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.toPercent
import java.text.Normalizer

class TextHelper {
    companion object {
        /**
         * Text fit for an HTTP header: accents are dropped ("São" gives "Sao") and any other
         * character outside printable ASCII is removed.
         */
        @JvmStatic
        fun normalize(text: String): String =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace("[^\\x20-\\x7E]".toRegex(), "")

        @JvmStatic
        fun sanitize(text: String): String = normalize(text)

        @JvmStatic
        fun coalesce(text: String?): String = text ?: ""

        // The parts that hold text, separated by commas
        @JvmStatic
        fun join(vararg parts: String?): String = parts.filterNot { it.isNullOrBlank() }.joinToString(", ")

        @JvmStatic
        fun formatPrice(context: Context?, price: Double?): String = price.formatPrice()

        @JvmStatic
        fun formatPercentage(context: Context?, percentage: Double?): String = (percentage ?: 0.0).toPercent()

        /**
         * Digits of a CPF (11) as 000.000.000-00 and of a CNPJ (14) as 00.000.000/0000-00; any
         * other text is returned as it is, and none as "".
         */
        @JvmStatic
        fun formatDocument(document: String?): String {
            // Punctuation is dropped first, so "123.456.789-09" comes out the same.
            val digits = document.orEmpty().filter { it.isDigit() }
            return when (digits.length) {
                11 -> digits.replace("(\\d{3})(\\d{3})(\\d{3})(\\d{2})".toRegex(), "$1.$2.$3-$4")
                14 -> digits.replace("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})".toRegex(), "$1.$2.$3/$4-$5")
                else -> document.orEmpty()
            }
        }
    }
}
