/*
 * Shows a pizza item category through data binding. create inflates the category layout and wraps
 * the binding in a holder, and bind assigns a PizzaItemCategoryViewModel, so the layout's
 * expressions, not this code, pick the displayed values.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.PizzaItemCategoryViewHolderBinding
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel
import com.ellenia.mahaloPoke.R

class PizzaItemCategoryViewHolder(private val binding: PizzaItemCategoryViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // Passing anything other than a PizzaItemCategoryViewModel, or null, throws at this cast.
        val model = item as PizzaItemCategoryViewModel
        binding.viewModel = model
    }

    companion object {

        fun create(parent: ViewGroup): PizzaItemCategoryViewHolder {
            val binding = DataBindingUtil.inflate<PizzaItemCategoryViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.pizza_item_category_view_holder,
                    parent,
                    false
            )
            return PizzaItemCategoryViewHolder(binding)
        }

    }

}
