/*
 * Shows the invalid-ZIP string, looked up through the presenter's app, in the fragment's ZIP field
 * error when invoked.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.mahaloPoke.R

internal class ZipSearchInvalidZipAction(private val presenter: ZipCodePresenter) : Function1<ZipCodeFragment, Unit> {
    override fun invoke(view: ZipCodeFragment) {
        view.showZipError(presenter.app.getString(R.string.invalid_zip))
    }
}
