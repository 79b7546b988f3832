/*
 * Shows a menu section title row. create inflates the data-binding layout, and bind hands a
 * MenuSessionTitleViewModel to the binding so its expressions fill the title.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MenuSessionTitleViewHolderBinding
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel
import com.ellenia.mahaloPoke.R

open class MenuSessionTitleViewHolder(
    private val binding: MenuSessionTitleViewHolderBinding
) : BaseViewHolder(binding.root) {

    /**
     * Subclasses are allowed, but final stops them from overriding bind. A null value clears the
     * view model, and any other type throws ClassCastException.
     */
    final override fun bind(value: Any?) {
        val viewModel = value as MenuSessionTitleViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): MenuSessionTitleViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: MenuSessionTitleViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.menu_session_title_view_holder, parent, false
                )
            return MenuSessionTitleViewHolder(binding)
        }
    }
}
