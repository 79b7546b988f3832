/*
 * Renders an options header row whose description starts clipped to two lines, with a "more" icon
 * shown only when the text is cut. bind moves the two observers from the previous view model to
 * the new one, using the host activity as lifecycle owner. hasFlavors drives the expanded state
 * through updateExpanded. details drives the text through updateDescription. After a short delay,
 * updateDescription reads the text layout to decide whether the icon and the description
 * background are shown.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel

class OptionsHeaderViewHolder(private val binding: OptionsHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {

        /**
         * Passes false for attachToRoot, so the parent only supplies layout params and the row is
         * not added to it here.
         */
        fun inflate(parent: ViewGroup): OptionsHeaderViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OptionsHeaderViewHolderBinding>(layoutInflater,
                    com.ellenia.mahaloPoke.R.layout.options_header_view_holder, parent, false)
            return OptionsHeaderViewHolder(binding)
        }

        @JvmStatic
        fun updateExpanded(holder: OptionsHeaderViewHolder, expanded: Boolean?) {
            with(holder) {
                itemView.findViewById<TextView>(R.id.iconMore).visibility = if (expanded == true) GONE else VISIBLE
                itemView.findViewById<TextView>(R.id.description).maxLines = if (expanded == true) Integer.MAX_VALUE else 2
            }
        }

        @JvmStatic
        fun updateDescription(holder: OptionsHeaderViewHolder, s: String?) {
            with(holder) {
                if (s.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.description).visibility = GONE
                    itemView.findViewById<TextView>(R.id.iconMore).visibility = GONE
                    itemView.setOnClickListener(null)
                } else {
                    itemView.findViewById<TextView>(R.id.description).visibility = VISIBLE
                    itemView.findViewById<TextView>(R.id.description).text = s
                }
            }

            // wait for the text layout to know whether the description is cut
            holder.itemView.findViewById<TextView>(R.id.description).postDelayed({
                with(holder) {
                    // The layout is null when the view has not been laid out yet; the visibility
                    // and alpha then stay as they were.
                    val layout = itemView.findViewById<TextView>(R.id.description).layout ?: return@postDelayed
                    val linesCount = layout.lineCount
                    // The cut is judged on the last laid-out line. For example, text that needs
                    // four lines with maxLines 2 gives lineCount 2 and an ellipsis count above
                    // zero on line index 1, so the icon is shown.
                    itemView.findViewById<TextView>(R.id.iconMore).visibility = if ((linesCount > 0) && (layout.getEllipsisCount(linesCount - 1) > 0)) VISIBLE else GONE
                    itemView.findViewById<TextView>(R.id.description).background?.alpha = if ((linesCount > 0) && (layout.getEllipsisCount(linesCount - 1) > 0)) 255 else 0
                }
            }, 10)
        }
    }

    /**
     * The observers are kept as fields so the same instances can be removed when the row is
     * rebound.
     */
    private val expandedObserver = Observer<Boolean?> { expanded -> updateExpanded(this, expanded) }
    private val detailsObserver = Observer<String?> { details -> updateDescription(this, details) }

    override fun bind(o: Any?) {
        (o as OptionsHeaderViewModel?).let { viewModel ->
            binding.viewModel?.hasFlavors?.removeObserver(expandedObserver)
            binding.viewModel?.details?.removeObserver(detailsObserver)
            binding.apply {
                this.viewModel = viewModel
            }
            // If no activity is found, nothing is observed, and the row does not follow later
            // changes.
            itemView.findActivity()?.let { activity ->
                binding.viewModel?.hasFlavors?.observe(activity, expandedObserver)
                binding.viewModel?.details?.observe(activity, detailsObserver)
            }
        }
    }
}
