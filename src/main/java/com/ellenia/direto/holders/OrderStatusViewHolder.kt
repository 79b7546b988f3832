/*
 * Shows an order's progress through statuses by filling a progress bar and then blending a view's
 * colour. bind moves a single observer from the previous view model to the new one, tied to the
 * activity's lifecycle. The observer remembers the last status and calls updateStatus only when it
 * differs. updateStatus picks which bar, view and title to animate. animateProgress fills the bar
 * in 300 ms and, when that ends, darkens the title and starts the 500 ms colour blend in
 * animateViewColorChange.
 */
package com.ellenia.direto.holders

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.ellenia.direto.R
import com.ellenia.direto.databinding.OrderStatusViewHolderBinding
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.extensions.setColor
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.interfaces.BasicOrder.StatusType
import com.ellenia.direto.utils.AppSettings

import kotlin.math.roundToInt

class OrderStatusViewHolder(
        private val binding: OrderStatusViewHolderBinding
) : BaseViewHolder(binding.root) {

    /**
     * Last status drawn, null until the first emission, so the first value always draws. bind does
     * not reset it, so rebinding to a model with the same status redraws nothing.
     */
    private var statusType: StatusType? = null

    private val statusObserver = Observer<StatusType> { type ->
        // Only animate when the status actually changes
        if (statusType != type) {
            statusType = type
            updateStatus(this, type)
        }
    }

    override fun bind(o: Any?) {
        // A null model clears the binding, and nothing is observed afterwards.
        val viewModel = o as OrderStatusViewModel?
        binding.viewModel?.statusType?.removeObserver(statusObserver)
        binding.viewModel = viewModel

        // The observer is tied to the activity's lifecycle and removed when this holder is bound
        // again. Without an activity nothing is observed and no status is drawn.
        itemView.getActivity()?.let { activity ->
            viewModel?.statusType?.observe(activity, statusObserver)
        }

        // Drops any focus held inside this layout after each bind.
        itemView.findViewById<LinearLayout>(R.id.m).clearFocus()
    }

    private fun animateProgress(bar: ProgressBar, view: View, text: TextView) {
        val ctx = itemView.context
        val color = ContextCompat.getColor(ctx, com.ellenia.mahaloPoke.R.color.black)
        // Animates the bar's "progress" property through its setter, from 0 to 100.
        ObjectAnimator.ofInt(bar, "progress", 0, 100)
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        // Only a normal end darkens the title and starts the colour blend. A
                        // cancelled run leaves both unchanged.
                        override fun onAnimationEnd(animation: Animator) {
                            text.setTextColor(color)
                            animateViewColorChange(view)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }
                    })

                    // 300 ms at constant speed, so the bar reaches 50 at 150 ms.
                    duration = 300
                    interpolator = LinearInterpolator()
                    start()
                }
    }

    companion object {

        fun create(parent: ViewGroup): OrderStatusViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return OrderStatusViewHolder(
                    DataBindingUtil.inflate(
                            inflater,
                            com.ellenia.mahaloPoke.R.layout.order_status_view_holder,
                            parent,
                            false
                    )
            )
        }

        /**
         * Declared as an extension on the holder so it can reach itemView for the context.
         */
        private fun OrderStatusViewHolder.animateViewColorChange(view: View) {
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { valueAnimator ->
                    val ctx = itemView.context
                    // Colours are read again on every animation frame.
                    val colorInDefault = ContextCompat.getColor(ctx, com.ellenia.mahaloPoke.R.color.text_dark_gray)
                    val colorInTransLucentDefault = withAlpha(colorInDefault, 0.3f)

                    val colorTo = AppSettings.default.color
                    val colorFrom = colorInTransLucentDefault

                    // Blends each ARGB channel by the elapsed fraction, moving from the
                    // translucent gray at 0 to the default colour at 1.
                    val colorEvaluate = ArgbEvaluator().evaluate(valueAnimator.animatedFraction,
                            colorFrom, colorTo) as Int
                    view.setColor(colorEvaluate)
                }
                duration = 500
                start()
            }
        }

        /**
         * Scales only the alpha channel. For an opaque colour and ratio 0.3, 255 * 0.3 = 76.5, and
         * roundToInt gives 77.
         */
        private fun withAlpha(color: Int, ratio: Float): Int =
                Color.argb((Color.alpha(color) * ratio).roundToInt(),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color))

        fun updateStatus(holder: OrderStatusViewHolder, statusType: StatusType?) {
            val ctx = holder.itemView.context
            val color = ContextCompat.getColor(ctx, com.ellenia.mahaloPoke.R.color.black)
            // For InTransit, the first stage is shown finished at once, with no animation, so only
            // the second stage animates below.
            if (statusType == StatusType.InTransit) {
                val progressBar1 = holder.itemView.findViewById<ProgressBar>(R.id.eb)
                holder.itemView.findViewById<TextView>(R.id.y).setTextColor(color)
                val logoView1 = holder.itemView.findViewById<View>(R.id.z)
                logoView1.setColor(AppSettings.default.color)
                progressBar1.progress = 100
            }
            // Approved animates the first stage and InTransit the second. Any other status, or
            // null, leaves the views as they are.
            when (statusType) {
                StatusType.Approved -> {
                    val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.eb)
                    val logoView = holder.itemView.findViewById<View>(R.id.z)
                    val title = holder.itemView.findViewById<TextView>(R.id.y)
                    holder.animateProgress(progressBar, logoView, title)
                }
                StatusType.InTransit -> {
                    val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.ed)
                    val logoView = holder.itemView.findViewById<View>(R.id.em)
                    val title = holder.itemView.findViewById<TextView>(R.id.el)
                    holder.animateProgress(progressBar, logoView, title)
                }
                else -> {}
            }
        }
    }
}
