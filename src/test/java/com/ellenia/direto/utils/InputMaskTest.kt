/*
 * Checks the input masks for Brazilian documents, phones, birthdays, card numbers and cardholder
 * names. Each test runs typed text through show, which chains the mask's two steps, and compares
 * the result with the text the user should see.
 */
package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class InputMaskTest {

    private fun InputMask.show(text: String) = b(a(text))

    @Test
    fun digitsFillThePatternAndASeparatorWaitsForTheNextDigit() {
        val cpf = InputMask.CPF()
        assertEquals("529.982.247-25", cpf.show("52998224725"))
        // With four digits the dot after 529 appears, but with three it does not.
        assertEquals("529.9", cpf.show("5299"))
        assertEquals("529", cpf.show("529"))
        assertEquals("", cpf.show(""))
    }

    @Test
    fun maskedTextIsStrippedToItsDigitsUpToThePatternsRoom() {
        assertEquals("52998224725", InputMask.CPF().a("529.982.247-25"))
        // The MonthYear mask keeps only four digits, so 08/275 comes back as 0827.
        assertEquals("0827", InputMask.MonthYear().a("08/275"))
        assertEquals("12/08/1990", InputMask.Birthday().show("12081990"))
    }

    @Test
    fun telephoneTakesTheMobileLayoutAtElevenDigits() {
        val telephone = InputMask.Telephone()
        assertEquals("(11) 3456-7890", telephone.show("1134567890"))
        assertEquals("(11) 98765-4321", telephone.show("11987654321"))
        // Punctuation typed in the wrong places is laid out again: the same eleven digits still
        // give the mobile layout.
        assertEquals("(11) 98765-4321", telephone.show("(11) 9876-54321"))
    }

    @Test
    fun documentTurnsIntoACnpjPastElevenDigits() {
        val document = InputMask.CpfOrCnpj()
        assertEquals("529.982.247-25", document.show("52998224725"))
        // Fourteen digits switch the layout to a CNPJ.
        assertEquals("11.222.333/0001-81", document.show("11222333000181"))
    }

    @Test
    fun cardNumberIsGroupedInFours() {
        assertEquals("4111 1111 1111 1111", InputMask.CardNumber().show("4111111111111111"))
    }

    @Test
    fun cardholderNameKeepsLettersAndSpacesInCapitals() {
        // The digit is dropped, and the letters, accented ones included, are turned into capitals.
        assertEquals("JOÃO DA SILVA", InputMask.CardHolderName().show("João da Silva2"))
    }

    @Test
    fun doNothingKeepsTheText() {
        assertEquals("a-1 b", InputMask.DoNothing().show("a-1 b"))
    }
}
