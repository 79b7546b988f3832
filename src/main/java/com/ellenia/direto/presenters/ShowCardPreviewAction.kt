/*
 * Switches the fragment to the no-cards layout: title and single card preview shown, card
 * selection group hidden, and the main button labelled to insert card details.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.constraintlayout.widget.Group
import com.ellenia.direto.R
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.mahaloPoke.R as MahaloR

internal object ShowCardPreviewAction : (OnOrOfflinePaymentFragment) -> Unit {
    override fun invoke(view: OnOrOfflinePaymentFragment) {
        // ShowCardSelectionAction sets this back to true; the two actions toggle between the
        // modes.
        view.hasCards = false
        view.requireView().findViewById<DeliveryTextView>(R.id.title).visibility = View.VISIBLE
        view.requireView().findViewById<View>(R.id.cardPreview).visibility = View.VISIBLE
        view.requireView().findViewById<Group>(R.id.select_card_group).visibility = View.GONE
        view.requireView().findViewById<RoundCornersButton>(R.id.insert_card_details_btn).setText(view.getString(MahaloR.string.insert_card_details))
    }
}
