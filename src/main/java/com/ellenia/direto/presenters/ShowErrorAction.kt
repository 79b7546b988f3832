/*
 * Puts MyLocationFragment into its failure state: generic error shown, loading hidden, then the
 * no-GPS view.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.mahaloPoke.R

internal class ShowErrorAction(private val presenter: MyLocationPresenter) :
    Function1<MyLocationFragment, Unit> {
    override fun invoke(fragment: MyLocationFragment) {
        fragment.showError(presenter.context.getString(R.string.generic_error))
        fragment.hideLoading()
        fragment.showNoGps()
    }
}
