/*
 * Re-enables the payment list and finish button, hides progress and shows the generic error on the
 * fragment. The presenter passes it to withView when sending an order fails, which undoes what
 * onFinishOrder disabled.
 */
package com.ellenia.direto.presenters

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.mahaloPoke.R as FlavorR

class FinishOrderErrorAction(private val presenter: PaymentMethodsPresenter) : (PaymentMethodsFragment) -> Unit {
    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.apply {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).isEnabled = true
            requireView().findViewById<Button>(R.id.finishOrderBtn).isEnabled = true
            hideProgress()
            showMessage(presenter.context.getString(FlavorR.string.generic_error))
        }
    }
}
