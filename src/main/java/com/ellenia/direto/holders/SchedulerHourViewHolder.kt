package com.ellenia.direto.holders

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.SchedulerHourViewHolderBinding
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel
import com.ellenia.direto.utils.AppSettings

/**
 * Cell for a schedulable hour, with a 5px stroke on scheduleCell that tracks the view model's
 * selected value.
 */
class SchedulerHourViewHolder(private val binding: SchedulerHourViewHolderBinding): BaseViewHolder(binding.root) {
    private val selectedObserver = Observer<Boolean> { updateCellStroke(this, it) }

    init {
        val scheduleCell = itemView.findViewById<ImageView>(R.id.scheduleCell)
        // The cast requires the scheduleCell background to be a GradientDrawable; any other
        // drawable type throws ClassCastException.
        val drawable = scheduleCell.background as GradientDrawable
        // Gives every new cell a grey border before any selected value arrives.
        drawable.setStroke(5,  ContextCompat.getColor(itemView.context, R.color.clearGray))
        scheduleCell.background = drawable
    }
    override fun bind(obj: Any?) {
        obj as SchedulerHourViewModel
        binding.setViewModel(obj)
        releaseBound()
        // The observer is tied to the hosting activity's lifecycle; with no activity found, or a
        // null selected, nothing is observed and the stroke stays as it is.
        itemView.getActivity()?.run {
            observeBound(obj.selected, this, selectedObserver)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SchedulerHourViewHolder {
            return SchedulerHourViewHolder(DataBindingUtil.inflate<SchedulerHourViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.scheduler_hour_view_holder,
                parent,
                false
            ) as SchedulerHourViewHolderBinding)
        }

        /**
         * Null leaves the stroke unchanged; true uses the app color, false the grey.
         */
        fun updateCellStroke(holder: SchedulerHourViewHolder, isChecked: Boolean?) {
            isChecked?.run {
                if (this) {
                    val scheduleCell = holder.itemView.findViewById<ImageView>(R.id.scheduleCell)
                    val drawable = scheduleCell.background as GradientDrawable
                    drawable.setStroke(5,  AppSettings.default.color)
                    scheduleCell.background = drawable
                } else {
                    val scheduleCell = holder.itemView.findViewById<ImageView>(R.id.scheduleCell)
                    val drawable = scheduleCell.background as GradientDrawable
                    drawable.setStroke(5,  ContextCompat.getColor(holder.itemView.context, R.color.clearGray))
                    scheduleCell.background = drawable
                }
            }
        }
    }
}
