/*
 * Handles a failed address lookup: shows the generic error on the fragment, then switches it to
 * its no-GPS state.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.mahaloPoke.R

internal class GotCompleteAddressesErrorAction(private val presenter: MyLocationPresenter) :
    Function1<MyLocationFragment, Unit> {
    override fun invoke(fragment: MyLocationFragment) {
        fragment.showError(presenter.context.getString(R.string.generic_error))
        fragment.showNoGps()
    }
}
