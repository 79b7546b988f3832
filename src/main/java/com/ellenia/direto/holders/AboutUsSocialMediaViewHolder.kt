/*
 * Builds and fills the about-us social media row. create inflates the layout through data binding,
 * and bind passes the row's view model to that binding so the views update from it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.mahaloPoke.R

class AboutUsSocialMediaViewHolder(
    private val binding: AboutUsSocialMediaViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // Null passes through as a null view model. Any other type throws ClassCastException.
        val viewModel = value as AboutUsSocialMediaViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): AboutUsSocialMediaViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: ViewDataBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.about_us_social_media_view_holder, parent, false
                )
            // The inflate result is held as the general ViewDataBinding type, so this cast is
            // checked only at runtime and fails if the layout generates another class.
            return AboutUsSocialMediaViewHolder(binding as AboutUsSocialMediaViewHolderBinding)
        }
    }
}
