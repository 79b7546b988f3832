/*
 * Shows a found Address in a list row and passes a tap to the street screen's presenter as the
 * chosen address.
 */
package com.ellenia.direto.holders

import android.widget.TextView
import android.view.View
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.MyStreetPresenter
import com.ellenia.mahaloPoke.R

/**
 * A street the search found; a tap opens its second step.
 */
class AddressViewHolder(itemView: View, private val fragment: MyStreetFragment) : BaseViewHolder(itemView) {

    override fun bind(value: Any?) {
        // The value must be an Address; anything else throws.
        val address = value as Address
        itemView.findViewById<TextView>(R.id.addressText).text = address.format(false)
        // The listener is set again at each bind, so a reused row reports its own address.
        itemView.setOnClickListener {
            (fragment.getPresenter() as MyStreetPresenter).onSelectAddress(address)
        }
    }
}
