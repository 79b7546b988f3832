/*
 * Shows a generic error toast. It ignores the fragment passed in and uses presenter.view, which
 * throws if the view is null.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.mahaloPoke.R

internal class DeliveryFeesMapPresenterRequestDeliveryFeesOnNextAction(
    private val presenter: DeliveryFeesMapPresenter
): Function1<DeliveryFeesMapFragment, Unit>
{
    override operator fun invoke(it: DeliveryFeesMapFragment) {
        presenter.view!!
            .showToast(presenter.app.getString(R.string.generic_error))
    }
}
