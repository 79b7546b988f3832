/*
 * Sets the invalid-document message on the document field of a SignUpFragment, reading the string
 * through the presenter's app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.mahaloPoke.R

internal class ShowInvalidDocumentError(
    private val presenter: SignUpPresenter
): Function1<SignUpFragment, Unit> {

    override fun invoke(fragment: SignUpFragment) {
        fragment.setDocumentError(
            presenter.app.getString(R.string.invalid_document)
        )
    }

}
