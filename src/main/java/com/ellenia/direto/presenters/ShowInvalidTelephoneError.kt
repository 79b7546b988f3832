/*
 * Sets the invalid-telephone message on the telephone field of a SignUpFragment, reading the
 * string through the presenter's app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.mahaloPoke.R

internal class ShowInvalidTelephoneError(
    private val presenter: SignUpPresenter
): Function1<SignUpFragment, Unit> {

    override fun invoke(fragment: SignUpFragment) {
        fragment.setTelephoneError(
            presenter.app.getString(R.string.invalid_telephone)
        )
    }

}
