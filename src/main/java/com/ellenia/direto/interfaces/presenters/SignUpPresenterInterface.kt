/*
 * Receives every raw sign-up form value, including the repeated password and the terms checkbox,
 * in one call.
 */
package com.ellenia.direto.interfaces.presenters

interface SignUpPresenterInterface {
    fun signUp(
        name: String,
        document: String,
        email: String,
        telephone: String,
        birthday: String,
        password: String,
        repeatPassword: String,
        acceptedTermsCheck: Boolean
    )
}
