/*
 * Renders an OrderFooterViewModel. create inflates the order footer layout through DataBindingUtil
 * and keeps the binding privately, and bind assigns the model to the binding's viewModel, which
 * the layout reads.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderFooterViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.mahaloPoke.R

class OrderFooterViewHolder(private val binding: OrderFooterViewHolderBinding) : BaseViewHolder(binding.root){

    override fun bind(item: Any?) {
        // Items of another type, or null, fail this cast with an exception.
        val model = item as OrderFooterViewModel
        // Each call replaces the model from any earlier bind.
        binding.viewModel = model
    }

    companion object {
        fun create(parent: ViewGroup): OrderFooterViewHolder {
            val binding = DataBindingUtil.inflate<OrderFooterViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_footer_view_holder,
                parent,
                false
            )

            return OrderFooterViewHolder(binding)
        }
    }

}
