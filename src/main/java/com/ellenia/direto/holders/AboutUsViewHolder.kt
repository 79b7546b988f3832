/*
 * Creates and binds the main about-us row. create inflates the data-binding layout, and bind gives
 * the binding an AboutUsViewModel for the layout to display.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsViewModel
import com.ellenia.mahaloPoke.R

class AboutUsViewHolder(
    private val binding: AboutUsViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // A null value sets a null view model rather than failing. A value of any other type
        // throws ClassCastException.
        val viewModel = value as AboutUsViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): AboutUsViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: AboutUsViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.about_us_view_holder, parent, false
                )
            return AboutUsViewHolder(binding)
        }
    }
}
