/*
 * Renders a PromotionPeriodSixHoursViewModel in a data-bound row. create inflates the promotion
 * period layout unattached, with parent giving layout params, and wraps the binding. bind then
 * sets the model; the binding applies it when it next runs pending bindings, and each call
 * replaces the previous model.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.PromotionPeriodSixHoursViewHolderBinding
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel
import com.ellenia.mahaloPoke.R

class PromotionPeriodSixHoursViewHolder(private val binding: PromotionPeriodSixHoursViewHolderBinding) :
        BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // The cast throws on null or on any item of another class, so callers must pass this model
        // type only.
        val model = item as PromotionPeriodSixHoursViewModel
        binding.viewModel = model
    }

    companion object {

        fun create(parent: ViewGroup): PromotionPeriodSixHoursViewHolder {
            val binding = DataBindingUtil.inflate<PromotionPeriodSixHoursViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.promotion_period_six_hours_view_holder,
                    parent,
                    false
            )
            return PromotionPeriodSixHoursViewHolder(binding)
        }

    }
}
