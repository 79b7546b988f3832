/*
 * Shows the empty state for a MyLocationFragment when no address is found: a long toast, the view
 * bB in place of the list do__2, and the not-found texts on bC and the button bA. After the view
 * is set up, it calls presenter.onEmptyAddresses last.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.mahaloPoke.R

internal class GotCompleteAddressesEmptyAction(private val presenter: MyLocationPresenter) :
    Function1<MyLocationFragment, Unit> {
    override fun invoke(fragment: MyLocationFragment) {
        Toast.makeText(
            fragment.activity, R.string.no_address_found, Toast.LENGTH_LONG
        ).show()
        fragment.requireView().findViewById<ConstraintLayout>(com.ellenia.direto.R.id.bB).visibility = View.VISIBLE
        fragment.requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.do__2).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.bC)
            .setText(R.string.address_not_found_description)
        fragment.requireView().findViewById<RoundCornersButton>(com.ellenia.direto.R.id.bA)
            .setText(R.string.address_not_found)
        // Wires up the empty view's button
        fragment.changeEmptyView()

        presenter.onEmptyAddresses()
    }
}
