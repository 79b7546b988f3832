/*
 * Shows the menu's empty-view row. create inflates the data-binding layout, and bind passes a
 * MenuEmptyViewViewModel to the binding for display.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MenuEmptyViewViewHolderBinding
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel
import com.ellenia.mahaloPoke.R

open class MenuEmptyViewViewHolder(
    private val binding: MenuEmptyViewViewHolderBinding
) : BaseViewHolder(binding.root) {

    /**
     * The class is open, but final keeps subclasses from replacing this bind. A null value gives a
     * null view model, and another type throws.
     */
    final override fun bind(value: Any?) {
        val viewModel = value as MenuEmptyViewViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): MenuEmptyViewViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: MenuEmptyViewViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.menu_empty_view_view_holder, parent, false
                )
            return MenuEmptyViewViewHolder(binding)
        }
    }
}
