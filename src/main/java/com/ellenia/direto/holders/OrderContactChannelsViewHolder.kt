/*
 * Pairs the contact channels layout with an OrderContactChannelsViewModel. create builds the
 * binding and the holder once, and bind swaps in a model for each item shown, so a reused holder
 * shows only the latest one.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderContactChannelsViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.mahaloPoke.R

class OrderContactChannelsViewHolder(private val binding: OrderContactChannelsViewHolderBinding) : BaseViewHolder(binding.root){

    override fun bind(item: Any?) {
        val model = item as OrderContactChannelsViewModel
        // Setting the variable marks the binding as needing a rebind; the views change when data
        // binding runs its pending bindings, not inside this call.
        binding.viewModel = model
    }

    companion object {
        fun create(parent: ViewGroup) : OrderContactChannelsViewHolder {
            // false keeps the inflater from attaching the view, and parent still lets the layout
            // params from the XML apply.
            val binding = DataBindingUtil.inflate<OrderContactChannelsViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_contact_channels_view_holder,
                parent,
                false
            )

            return OrderContactChannelsViewHolder(binding)

        }
    }
}
