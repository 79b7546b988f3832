/*
 * Sets the must-accept-terms message on the terms field of a SignUpFragment, reading the string
 * through the presenter's app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.mahaloPoke.R

internal class ShowTermsNotAcceptedError(
    private val presenter: SignUpPresenter
): Function1<SignUpFragment, Unit> {

    override fun invoke(fragment: SignUpFragment) {
        fragment.setTermsError(
            presenter.app.getString(R.string.you_need_to_accept_the_terms)
        )
    }

}
