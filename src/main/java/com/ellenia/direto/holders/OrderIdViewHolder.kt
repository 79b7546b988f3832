/*
 * Holds the order id row. create inflates its layout through data binding, and bind passes an
 * OrderIdViewModel to it; any text or state shown comes from that model through the layout's
 * binding expressions.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderIdViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.mahaloPoke.R

class OrderIdViewHolder(private val binding: OrderIdViewHolderBinding) :  BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // The cast rejects null and every other type by throwing.
        val model = item as OrderIdViewModel
        binding.viewModel = model
    }

    companion object {
        fun create(parent: ViewGroup) : OrderIdViewHolder{
            val binding = DataBindingUtil.inflate<OrderIdViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_id_view_holder,
                parent,
                false
            )

            return OrderIdViewHolder(binding)
        }
    }

}
