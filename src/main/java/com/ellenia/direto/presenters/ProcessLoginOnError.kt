/*
 * Shows the generic network error on the login fragment when the login request stream fails.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.mahaloPoke.R

internal class ProcessLoginOnError(private val presenter: LoginPresenter) : (LoginFragment) -> Unit {
    override fun invoke(fragment: LoginFragment) {
        fragment.showError(presenter.app.getString(R.string.generic_network_error))
    }
}
