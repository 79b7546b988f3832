/*
 * Checks ValidationUtil's rules for CPF and CNPJ, e-mail, phone and postal codes, and its
 * suggestions for mistyped e-mail providers. Documents are accepted with or without punctuation as
 * long as both check digits match.
 */
package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationUtilTest {

    @Test
    fun cpfNeedsItsTwoCheckDigits() {
        assertTrue(ValidationUtil.isValidCpf("529.982.247-25"))
        assertTrue(ValidationUtil.isValidDocument("52998224725"))
        // Changing the last check digit fails the check, and so does swapping the two check
        // digits.
        assertFalse(ValidationUtil.isValidCpf("529.982.247-26"))
        assertFalse(ValidationUtil.isValidCpf("529.982.247-52"))
    }

    @Test
    fun cpfOfOneRepeatedDigitOrWrongLengthIsRefused() {
        // A CPF made of one repeated digit passes the check-digit arithmetic but is refused
        // anyway. A number one digit short or null is refused as well.
        assertFalse(ValidationUtil.isValidCpf("111.111.111-11"))
        assertFalse(ValidationUtil.isValidCpf("5299822472"))
        assertFalse(ValidationUtil.isValidCpf(null))
    }

    @Test
    fun cnpjNeedsItsTwoCheckDigits() {
        assertTrue(ValidationUtil.isValidCnpj("11.222.333/0001-81"))
        assertFalse(ValidationUtil.isValidCnpj("11.222.333/0001-82"))
        // A CNPJ of all zeros is refused too.
        assertFalse(ValidationUtil.isValidCnpj("00.000.000/0000-00"))
        // a CPF is not a CNPJ
        assertFalse(ValidationUtil.isValidCnpj("529.982.247-25"))
    }

    @Test
    fun email() {
        // Spaces around the address are allowed, but a space inside it is not.
        assertTrue(ValidationUtil.isValidEmail(" ana.souza@gmail.com "))
        assertFalse(ValidationUtil.isValidEmail("ana.souza@"))
        assertFalse(ValidationUtil.isValidEmail("ana souza@gmail.com"))
        assertFalse(ValidationUtil.isValidEmail(null))
    }

    @Test
    fun phoneHasAreaCodeAndANineBeforeAMobileNumber() {
        assertTrue(ValidationUtil.isValidTelephone("(11) 3456-7890"))
        assertTrue(ValidationUtil.isValidPhone("(11) 98765-4321"))
        // A nine-digit number after the area code must begin with 9. A number with no area code,
        // or with an area code starting with 0, is refused.
        assertFalse(ValidationUtil.isValidTelephone("(11) 88765-4321"))
        assertFalse(ValidationUtil.isValidTelephone("3456-7890"))
        assertFalse(ValidationUtil.isValidTelephone("(01) 3456-7890"))
    }

    @Test
    fun zipCodeHasEightDigitsWithOrWithoutTheDash() {
        assertTrue(ValidationUtil.isValidZip("01310-100"))
        assertTrue(ValidationUtil.isValidZip("01310100"))
        // The dash is accepted only after the fifth digit, and only with eight digits in all.
        assertFalse(ValidationUtil.isValidZip("0131-0100"))
        assertFalse(ValidationUtil.isValidZip("1310-100"))
    }

    @Test
    fun emailOneOrTwoTyposFromAKnownProviderGetsASuggestion() {
        assertEquals("ana@gmail.com", ValidationUtil.getEmailSuggestion("ana@gmial.com"))
        // Two typos in one address, one in the provider's name and one in its ending, are
        // corrected together.
        assertEquals("ana@hotmail.com", ValidationUtil.suggestEmail("ana@hotmal.con"))
    }

    @Test
    fun emailAtAKnownOrUnrelatedProviderGetsNoSuggestion() {
        assertNull(ValidationUtil.getEmailSuggestion("ana@gmail.com"))
        assertNull(ValidationUtil.getEmailSuggestion("ana@empresa.com.br"))
        // A text with no @ gets no suggestion, even when it looks like a misspelt provider.
        assertNull(ValidationUtil.getEmailSuggestion("gmial.com"))
    }
}
