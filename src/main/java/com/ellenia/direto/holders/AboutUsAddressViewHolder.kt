/*
 * Shows one about-us address row in a list. create inflates the data-binding layout and wraps it
 * in this holder. Each later bind call hands a view model to that binding, and the layout's
 * expressions fill the views from it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsAddressViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel
import com.ellenia.mahaloPoke.R

class AboutUsAddressViewHolder(
    private val binding: AboutUsAddressViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // A null value becomes a null view model. A non-null value of any other type throws
        // ClassCastException.
        val viewModel = value as AboutUsAddressViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): AboutUsAddressViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: AboutUsAddressViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.about_us_address_view_holder, parent, false
                )
            return AboutUsAddressViewHolder(binding)
        }
    }
}
