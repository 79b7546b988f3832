package com.ellenia.direto.utils

import java.util.Locale

/**
 * How a field shows its text as it is typed: a(text) keeps only what the field holds (digits,
 * letters), b(text) lays that out with the mask's separators. A field shows b(a(text)).
 */
sealed class InputMask {

    abstract fun a(text: String): String

    abstract fun b(text: String): String

    /**
     * Digits laid into the '#' slots of the first pattern with room for them (else the longest); a
     * separator shows once a digit follows it.
     */
    abstract class Digits(private vararg val patterns: String) : InputMask() {

        /**
         * The largest slot count of all patterns: Telephone has 10 and 11, so 11 digits are kept.
         */
        private val maxDigits = patterns.maxOf { pattern -> pattern.count { it == '#' } }

        /**
         * Non-digits and digits past maxDigits are dropped.
         */
        override fun a(text: String) = text.filter { it.isDigit() }.take(maxDigits)

        override fun b(text: String): String {
            val digits = a(text)
            // Patterns go in rising size order. CpfOrCnpj lays 11 digits as a CPF and 12 to 14 as
            // a CNPJ.
            val pattern = patterns.firstOrNull { p -> p.count { it == '#' } >= digits.length } ?: patterns.last()
            val masked = StringBuilder()
            var next = 0
            for (c in pattern) {
                // Stopping when the digits run out hides a trailing separator: Birthday "1203"
                // gives "12/03", not "12/03/".
                if (next == digits.length) break
                masked.append(if (c == '#') digits[next++] else c)
            }
            return masked.toString()
        }
    }

    class Birthday : Digits("##/##/####")

    // Landline, then mobile with the extra 9
    class Telephone : Digits("(##) ####-####", "(##) #####-####")

    class CPF : Digits("###.###.###-##")

    // A CPF up to 11 digits, a CNPJ past them
    class CpfOrCnpj : Digits("###.###.###-##", "##.###.###/####-##")

    class CardNumber : Digits("#### #### #### ####", "#### #### #### #### ###")

    class MonthYear : Digits("##/##")

    class Cvv : Digits("####")

    // Letters and spaces, in capitals as printed on the card
    class CardHolderName : InputMask() {
        override fun a(text: String) = text.filter { it.isLetter() || it == ' ' }

        /**
         * Locale.ROOT keeps the capitals the same whatever the device language.
         */
        override fun b(text: String) = a(text).uppercase(Locale.ROOT)
    }

    class DoNothing : InputMask() {
        override fun a(text: String) = text

        override fun b(text: String) = text
    }
}
