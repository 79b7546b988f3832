package com.ellenia.direto.interfaces.presenters

/**
 * Submits the contact fields of the second sign-up step (and of the form that fills in what an
 * account still lacks).
 */
interface SignUpSecondStepPresenterInterface {
    /**
     * Fields arrive as entered; termsAccepted is the state of the terms check.
     */
    fun onFinishLogin(email: String, telephone: String, document: String, birthday: String, termsAccepted: Boolean)
}
