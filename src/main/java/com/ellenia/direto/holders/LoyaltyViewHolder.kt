/*
 * Shows a loyalty progress card whose bar gets markers from the view model's progressData. For
 * each non-null value, updateProgressBar first removes the marker views recorded in the bar's
 * subViews list. It then adds a thin tick for each common step and a shadowed circle, plus an
 * optional tooltip anchor, for each reward step, placing each one horizontally at step divided by
 * total of the bar's measured width. Last, it sets the two progress percentages. The subViews list
 * is the shared state that links one update's markers to the next update's removal. Tapping the
 * container opens the loyalty screen through the activity.
 */
package com.ellenia.direto.holders

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.LoyaltyViewHolderBinding
import com.ellenia.direto.extensions.applyShadow
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.openLoyalty
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.widgets.DoubleProgressBar

class LoyaltyViewHolder(private val binding: LoyaltyViewHolderBinding) : BaseViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): LoyaltyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<LoyaltyViewHolderBinding>(inflater, com.ellenia.mahaloPoke.R.layout.loyalty_view_holder, parent, false)
            return LoyaltyViewHolder(binding)
        }

        private fun updateProgressBar(holder: LoyaltyViewHolder, progressData: DoubleProgressBar.ProgressData) {
            val parent = holder.itemView.findViewById<DoubleProgressBar>(R.id.loyaltyProgressBar)

            // Despite its name, this block is invoked directly at the end of the method and is not
            // deferred. All x positions therefore use bar.selfMeasuredWidth as it reads at call
            // time.
            val doAfterLayout: () -> Unit = {
                progressData.commonSteps.forEach {
                    val progress = it.toDouble()
                    val bar = holder.itemView.findViewById<DoubleProgressBar>(R.id.loyaltyProgressBar)
                    // The step value is converted to Double before division, so the fraction keeps
                    // its decimals. For example, step 4 of total 10 on a bar 300 px wide gives x =
                    // 0.4 × 300 = 120.
                    val percent = progress / progressData.total
                    val step = View(bar.context)
                    val drawable = ContextCompat.getDrawable(bar.context, com.ellenia.mahaloPoke.R.drawable.promotion_bar)
                            ?: return@forEach
                    // Each tick is 1dp wide and 10dp tall, and it is lifted 3dp above the bar's
                    // top edge.
                    val offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, bar.context.resources.displayMetrics)
                    val stepHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, bar.context.resources.displayMetrics).toInt()
                    val stepWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, bar.context.resources.displayMetrics).toInt()
                    val barWidth = bar.selfMeasuredWidth.toDouble()
                    step.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    step.layoutParams.width = stepWidth
                    step.layoutParams.height = stepHeight
                    step.background = DrawableHelper.tintDrawable(drawable,
                            ContextCompat.getColor(bar.context, com.ellenia.mahaloPoke.R.color.clearGray))
                    step.y = offsetY
                    step.x = (percent * barWidth).toFloat()
                    // The tick is recorded in subViews so the next update can remove it.
                    bar.subViews.add(step)
                    bar.addView(step)
                }
                progressData.rewardsSteps.forEach {
                    val progress = it.key
                    val tooltip = it.value
                    val bar = holder.itemView.findViewById<DoubleProgressBar>(R.id.loyaltyProgressBar)
                    val percent = progress / progressData.total
                    val step = View(bar.context)
                    val stepSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, bar.context.resources.displayMetrics).toInt()
                    val offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, bar.context.resources.displayMetrics)
                    val barWidth = bar.selfMeasuredWidth.toDouble()
                    val position = percent * barWidth
                    // The reward marker is added only when the drawable is a GradientDrawable.
                    // Otherwise this reward, including its tooltip anchor, is skipped.
                    val circle = ContextCompat.getDrawable(bar.context, com.ellenia.mahaloPoke.R.drawable.promotions_circle) as? GradientDrawable
                            ?: return@forEach
                    step.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    step.layoutParams.width = stepSize
                    step.layoutParams.height = stepSize
                    step.background = circle
                    step.y = offsetY
                    val x = position.toFloat()
                    step.x = x
                    // The shadow is applied to reward circles only, not to the plain ticks.
                    step.applyShadow(2f, false)
                    if (tooltip != null) {
                        // Invisible, larger view centered on the step that carries the tooltip
                        val anchorSize = stepSize * 4
                        val anchor = View(bar.context)
                        anchor.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        anchor.layoutParams.width = anchorSize
                        anchor.layoutParams.height = anchorSize
                        anchor.y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8f, bar.context.resources.displayMetrics)
                        anchor.background = null
                        // The anchor is added before its step. A FrameLayout draws children in the
                        // order they were added, so the visible circle is drawn above the anchor.
                        bar.subViews.add(anchor)
                        bar.addView(anchor)
                        // The anchor is four times the step size and is shifted back to share the
                        // step's center. For example, with a 30 px step at x 120, the anchor is
                        // 120 px wide at x = 120 − 60 + 15 = 75, so its center is 135, the same as
                        // the step's center.
                        anchor.x = x - anchorSize / 2 + stepSize / 2
                        TooltipCompat.setTooltipText(anchor, tooltip)
                    }
                    bar.subViews.add(step)
                    bar.addView(step)
                }
                holder.itemView.findViewById<DoubleProgressBar>(R.id.loyaltyProgressBar).progressPercent = progressData.progress
                holder.itemView.findViewById<DoubleProgressBar>(R.id.loyaltyProgressBar).subProgressPercent = progressData.subProgress
            }

            // This removes from the bar every view recorded by earlier updates, so markers from an
            // earlier value do not stack under the new ones.
            for (view in parent.subViews) {
                parent.removeView(view)
            }

            doAfterLayout.invoke()
        }
    }

    override fun bind(data: Any?) {
        // Unlike the item holder, null data is bound here and does not cause an early return.
        // releaseBound runs after the binding is updated, and the progress observer is registered
        // only when both an activity and a view model exist.
        val viewModel = data as LoyaltyViewModel?
        binding.viewModel = viewModel

        releaseBound()

        val activity = itemView.findActivity()

        if (activity != null && viewModel != null) {
            observeBound(viewModel.progressData, activity, Observer<DoubleProgressBar.ProgressData> {
                // A null progress value is ignored, which leaves the previous markers and
                // percentages in place.
                it ?: return@Observer

                updateProgressBar(this, it)
            })
        }

        // The container click listener is set whenever an activity is found, even when the view
        // model is null.
        activity ?: return

        itemView.findViewById<ConstraintLayout>(R.id.loyaltyContainer)
            .setOnClickListener {
                activity.openLoyalty()
            }
    }

}
