/*
 * Draws the divider row of the last-order section. create inflates its data-binding layout, and
 * bind hands a LastOrderDividerViewModel to the binding, which updates the views.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LastOrderDividerViewHolderBinding
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.mahaloPoke.R

class LastOrderDividerViewHolder(
    private val binding: LastOrderDividerViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // Null passes through and sets a null view model. A value of another type throws
        // ClassCastException.
        val viewModel = value as LastOrderDividerViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): LastOrderDividerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: LastOrderDividerViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.last_order_divider_view_holder, parent, false
                )
            return LastOrderDividerViewHolder(binding)
        }
    }
}
