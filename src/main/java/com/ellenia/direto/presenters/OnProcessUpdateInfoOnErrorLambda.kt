/*
 * Error callback that ignores the fragment it is given and shows the generic error message through
 * the presenter's current view.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.mahaloPoke.R

internal class OnProcessUpdateInfoOnErrorLambda(private val presenter: FillAdditionalUserInfoPresenter) : Function1<FillAdditionalUserInfoFragment, Unit> {

    override fun invoke(fragment: FillAdditionalUserInfoFragment) {
        presenter.view!!.showMessage(presenter.app.getString(R.string.generic_error))
    }
}
