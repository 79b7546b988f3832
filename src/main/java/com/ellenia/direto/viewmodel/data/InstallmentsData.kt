package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Splitting

/**
 * The rows of the installments screen: its title, one row per installment count, and a note on
 * how to reach more installments.
 */
sealed class InstallmentsData {

    class Title(val isSelectable: Boolean) : InstallmentsData()

    class Installment(val splitting: Splitting, val isSelectable: Boolean, val showDivider: Boolean) : InstallmentsData() {
        /**
         * Option wraps the same splitting, so the row and its option always read the same values.
         */
        val data = Option(splitting)
        // The server recommends none and nothing is chosen yet when the list opens
        val isRecommended = false
        val isSelected = false
    }

    class Note(val text: String?, val maxInstallments: Int, val showAction: Boolean) : InstallmentsData()

    // An installment count as a row shows it
    class Option(private val splitting: Splitting) {
        val number: Int
            get() = splitting.split

        // Above 0 when the installments carry interest
        val interestAmount: Double
            get() = splitting.splitRate

        /**
         * Same value as interestAmount, since both read splitRate.
         */
        val interestRate: Double
            get() = splitting.splitRate

        /**
         * May be null; the text comes from the splitting.
         */
        fun label(): CharSequence? = splitting.getSplitDescription()
    }
}
