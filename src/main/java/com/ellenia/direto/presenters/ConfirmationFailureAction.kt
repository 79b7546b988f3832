/*
 * Shows the generic error message on the address form, reading the string through the subscriber's
 * presenter.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.mahaloPoke.R

internal class ConfirmationFailureAction(private val subscriber: ConfirmationSubscriber) :
  (AddressSecondStepFragment) -> Unit {

  override fun invoke(view: AddressSecondStepFragment) = view.showError(
    subscriber.presenter.app.getString(R.string.generic_error))
}
