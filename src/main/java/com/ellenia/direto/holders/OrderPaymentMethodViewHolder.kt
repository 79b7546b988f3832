/*
 * Connects an OrderPaymentMethodViewModel to the payment method layout. create must run first to
 * produce the binding, and bind can then be called repeatedly, each time pointing the binding's
 * viewModel at the new model.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderPaymentMethodViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.mahaloPoke.R

class OrderPaymentMethodViewHolder(private val binding: OrderPaymentMethodViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // The cast is unchecked at compile time, so a null item or one of a different class throws
        // at runtime.
        val model = item as OrderPaymentMethodViewModel
        binding.viewModel = model
    }

    companion object {
        fun create(parent: ViewGroup): OrderPaymentMethodViewHolder{
            val binding = DataBindingUtil.inflate<OrderPaymentMethodViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_payment_method_view_holder,
                parent,
                false
            )

            return OrderPaymentMethodViewHolder(binding)

        }
    }
}
