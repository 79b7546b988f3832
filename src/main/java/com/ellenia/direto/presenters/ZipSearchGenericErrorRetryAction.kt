/*
 * Shows the generic error string, looked up through the presenter's app, as the fragment's general
 * error when invoked.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.mahaloPoke.R

internal class ZipSearchGenericErrorRetryAction(private val presenter: ZipCodePresenter) : Function1<ZipCodeFragment, Unit> {
    override fun invoke(view: ZipCodeFragment) {
        view.showError(presenter.app.getString(R.string.generic_error))
    }
}
