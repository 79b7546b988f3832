/*
 * Makes the about-us terms-of-use row. create inflates its layout with data binding, and bind sets
 * the view model on the binding so the layout expressions read their values from it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsTermsOfUseViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.mahaloPoke.R

class AboutUsTermsOfUseViewHolder(
    private val binding: AboutUsTermsOfUseViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // Null is accepted and clears the view model. A value of another type throws
        // ClassCastException.
        val viewModel = value as AboutUsTermsOfUseViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): AboutUsTermsOfUseViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the list attaches the item view itself; parent is
            // passed so the inflated root gets matching layout params.
            val binding: AboutUsTermsOfUseViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.about_us_terms_of_use_view_holder, parent, false
                )
            // The binding's type depends on this layout generating AboutUsTermsOfUseViewHolderBinding.
            return AboutUsTermsOfUseViewHolder(binding)
        }
    }
}
