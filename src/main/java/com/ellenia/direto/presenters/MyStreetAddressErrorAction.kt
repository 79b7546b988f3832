/*
 * Reports a failed street lookup to a MyStreetFragment. It shows the generic network error string
 * from the presenter's app, then hides the loading indicator.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.mahaloPoke.R

internal class MyStreetAddressErrorAction : (MyStreetFragment) -> Unit {
    private val presenter: MyStreetPresenter

    constructor(presenter: MyStreetPresenter) {
        this.presenter = presenter
    }

    override fun invoke(fragment: MyStreetFragment) {
        fragment.showError(presenter.app.getString(R.string.generic_network_error))
        fragment.hideLoading()
    }

}
