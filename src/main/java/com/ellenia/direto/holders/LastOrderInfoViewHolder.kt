/*
 * Shows the last-order info row. create inflates the data-binding layout, and bind sets a
 * LastOrderInfoViewModel on the binding so the layout reads its values.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LastOrderInfoViewHolderBinding
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.mahaloPoke.R

class LastOrderInfoViewHolder(
    private val binding: LastOrderInfoViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // A null value clears the view model; a value of another type throws ClassCastException.
        val viewModel = value as LastOrderInfoViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): LastOrderInfoViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: LastOrderInfoViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.last_order_info_view_holder, parent, false
                )
            return LastOrderInfoViewHolder(binding)
        }
    }
}
