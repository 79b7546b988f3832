/*
 * Shows the generic error on the second sign-up step when the login request fails, reading the
 * string through the presenter of the ProcessLoginSubscriber that created it.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.mahaloPoke.R

internal class ShowGenericLoginError(
    private val subscriber: SignUpSecondStepPresenter.ProcessLoginSubscriber
): Function1<SignUpSecondStepFragment, Unit> {

    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.showMessage(
            subscriber.presenter.app.getString(
                R.string.generic_error
            )
        )
    }

}
