/*
 * Puts an OrderAddressViewModel on screen through data binding. create inflates the order address
 * layout and wraps the generated binding. bind later sets the model as the binding's viewModel
 * variable, so the layout's expressions decide what appears, not this class.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderAddressViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.mahaloPoke.R

class OrderAddressViewHolder(private val binding: OrderAddressViewHolderBinding) :  BaseViewHolder(binding.root){

    override fun bind(item: Any?) {
        // A null item, or one that is not an OrderAddressViewModel, makes this cast throw.
        val model = item as OrderAddressViewModel
        binding.viewModel = model
    }

    companion object {
        fun create(parent: ViewGroup): OrderAddressViewHolder{
            val binding = DataBindingUtil.inflate<OrderAddressViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_address_view_holder,
                parent,
                false
            )

            return OrderAddressViewHolder(binding)
        }
    }
}
