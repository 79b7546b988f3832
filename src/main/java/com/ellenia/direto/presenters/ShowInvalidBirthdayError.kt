/*
 * Sets the invalid-birthday message on the birthday field of a SignUpFragment, reading the string
 * through the presenter's app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.mahaloPoke.R

internal class ShowInvalidBirthdayError(
    private val presenter: SignUpPresenter
): Function1<SignUpFragment, Unit> {

    override fun invoke(fragment: SignUpFragment) {
        fragment.setBirthdayError(
            presenter.app.getString(R.string.invalid_birthday)
        )
    }

}
