/*
 * Displays one OrderItemViewModel per bind. The static create inflates the order item layout
 * unattached to parent and wraps its binding, and bind then assigns the model, replacing whatever
 * model the holder showed before.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderItemViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.mahaloPoke.R

class OrderItemViewHolder(private val binding: OrderItemViewHolderBinding) :  BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // A mismatched or null item throws here rather than being skipped.
        val model = item as OrderItemViewModel
        binding.viewModel = model
    }

    companion object {
        fun create(parent: ViewGroup): OrderItemViewHolder{
            val binding = DataBindingUtil.inflate<OrderItemViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_item_view_holder,
                parent,
                false
            )

            return OrderItemViewHolder(binding)
        }
    }

}
