/*
 * Renders one address row of the profile list, or an add-new-address cell when the item carries no
 * address. bind reads a ProfileAdapter.ProfileItems and sets the icon, address text, alias title
 * and in-use label. It then wires RxView click streams. The add cell subscribes
 * AddAddressCellAction and clears the long-click listener. An address row subscribes
 * AddressCellAction for clicks and AddressLongClickAction for long clicks. Each branch sets or
 * hides every view it touches, because a recycled view keeps its previous item's state.
 */
package com.ellenia.direto.holders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.setTint
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView

class AddressesViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(data: Any?) {
        // Null data, or an item whose addressItem or address is null, takes the add-new-address
        // branch.
        val cardItem = data as ProfileAdapter.ProfileItems?
        val address = cardItem?.addressItem?.address

        if (address == null) {
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setImageResource(R.drawable.ic_rounded_plus)
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setColorFilter(ContextCompat.getColor(itemView.context, R.color.light_green))
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).visibility = View.VISIBLE
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).text = itemView.context.getText(R.string.add_new_address)
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).text = null
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).visibility = View.GONE
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).visibility = View.GONE
            // Clearing the long-click listener stops a long press on this cell from reaching a
            // listener set while the view showed an address.
            itemView.setOnLongClickListener(null)
            RxView.clicks(itemView)
                    .map(VoidToUnit)
                    .subscribe(AddAddressCellAction(cardItem))
            // The early return skips all address setup below, including the click and long-click
            // subscriptions of an address row.
            return
        }

        itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setImageResource(R.drawable.ic_rounded_home)
        itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setColorFilter(Color.parseColor("#9425F8"))
        // The home icon is tinted but then hidden, so address rows show no icon.
        itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).visibility = View.GONE

        // For kind 1, addressText is left empty.
        if (address.kind != 1) {
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).text = address.fullAddress()
        } else {
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).text = null
        }

        // A null userAddress or a null or blank label hides the title. Otherwise the label is
        // shown upper-cased.
        val alias = address.userAddress?.label
        if (alias.isNullOrBlank()) {
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).visibility = View.GONE
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).layoutParams
        } else {
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).visibility = View.VISIBLE
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).text = alias.toUpperCase()
        }

        // Only selected == true shows the label, tinted with AppSettings.default.color. False and
        // null both clear and hide it.
        if (cardItem?.addressItem?.selected == true) {
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).text = (itemView.context.getText(R.string.in_use) as
                    String).toUpperCase()
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).setTint(AppSettings.default.color)
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).text = null
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).visibility = View.GONE
        }

        // Each stream maps the view event to Unit and hands it to an action built with this row's
        // item.
        RxView.clicks(itemView)
                .map(VoidToUnit)
                .subscribe(AddressCellAction(cardItem))
        RxView.longClicks(itemView)
                .map(VoidToUnit)
                .subscribe(AddressLongClickAction(cardItem))
    }
}
