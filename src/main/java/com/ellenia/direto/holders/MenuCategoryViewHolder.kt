/*
 * Binds a menu category row whose itemView selected state follows the view model's selected value,
 * using one observer instance per holder.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.MenuCategoryViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.MenuCategoryViewModel
import com.ellenia.mahaloPoke.R

open class MenuCategoryViewHolder(private val binding: MenuCategoryViewHolderBinding) : BaseViewHolder(binding.root) {
    /**
     * This observer is created once and reused on every bind, so each rebind registers the same
     * instance.
     */
    private val selectedObserver = Observer<Boolean> { itemView.isSelected = it }
    /**
     * This is final, so subclasses cannot change the binding. Null data still clears the binding's
     * view model and then passes a null source to observeBound.
     */
    final override fun bind(data: Any?) {
        val viewModel = (data as MenuCategoryViewModel?)

        binding.viewModel = viewModel

        releaseBound()

        val activity = itemView.findActivity() ?: return

        observeBound(binding.viewModel?.selected, activity, selectedObserver)
    }

    companion object {
        fun create(parent: ViewGroup): MenuCategoryViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<MenuCategoryViewHolderBinding>(inflater, R.layout.menu_category_view_holder, parent, false)
            return MenuCategoryViewHolder(binding)
        }
    }
}
