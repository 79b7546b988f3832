/*
 * Shows the generic error text, read through the presenter's app, on the sign-up fragment when the
 * sign-up request fails.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.mahaloPoke.R

internal class ProcessSignUpErrorAction(private val presenter: SignUpPresenter) : (SignUpFragment) -> Unit {

    override fun invoke(fragment: SignUpFragment) {
        fragment.showError(presenter.app.getString(R.string.generic_error))
    }
}
