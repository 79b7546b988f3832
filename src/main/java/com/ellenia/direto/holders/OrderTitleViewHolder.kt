/*
 * Binds an OrderTitleViewModel to the order title layout. create inflates it through data binding
 * with parent only for layout params, and bind sets the model that the layout's expressions read.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderTitleViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.mahaloPoke.R

class OrderTitleViewHolder(private val binding : OrderTitleViewHolderBinding) : BaseViewHolder(binding.root){

    override fun bind(item: Any?) {
        // A null item or any other type makes the cast throw.
        val model = item as OrderTitleViewModel
        binding.viewModel = model
    }

    companion object{

        fun create(parent: ViewGroup): OrderTitleViewHolder{

            val binding = DataBindingUtil.inflate<OrderTitleViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_title_view_holder,
                parent,
                false
            )

            return OrderTitleViewHolder(binding)

        }
    }

}
