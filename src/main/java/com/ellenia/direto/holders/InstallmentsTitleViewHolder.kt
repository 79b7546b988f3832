/*
 * Shows the installments title row. create inflates the data-binding layout, and bind passes an
 * InstallmentsTitleViewModel to the binding for its layout expressions.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.InstallmentsTitleViewHolderBinding
import com.ellenia.direto.viewmodel.InstallmentsTitleViewModel
import com.ellenia.mahaloPoke.R

class InstallmentsTitleViewHolder(
    private val binding: InstallmentsTitleViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // This cast is to a non-null type: null throws here instead of clearing the view model,
        // and so does any other type.
        val viewModel = value as InstallmentsTitleViewModel

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): InstallmentsTitleViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: InstallmentsTitleViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.installments_title_view_holder, parent, false
                )
            return InstallmentsTitleViewHolder(binding)
        }
    }
}
