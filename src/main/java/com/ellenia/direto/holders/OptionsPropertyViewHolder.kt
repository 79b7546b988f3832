/*
 * Styles an option property row from its view model's status. updateStatus maps Success, Error or
 * any other value, including null, onto colors, borders and visibility for the title, the
 * mandatory tag, the chosen tag and the check image. bind detaches the status observer from the
 * previous view model, binds the new one, and observes its status with the host activity as
 * lifecycle owner. Because LiveData hands its current value to a newly active observer, the row is
 * restyled soon after binding, without a separate call.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.setTint
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel

class OptionsPropertyViewHolder(private val binding: OptionsPropertyViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {

        fun inflate(parent: ViewGroup): OptionsPropertyViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OptionsPropertyViewHolderBinding>(layoutInflater,
                    com.ellenia.mahaloPoke.R.layout.options_property_view_holder, parent, false)
            return OptionsPropertyViewHolder(binding)
        }

        /**
         * Every branch sets the title color, the text color and background of both tags, and the
         * visibility of the mandatory tag and check image. A recycled row therefore keeps none of
         * those from its previous status, though tints are set only in some branches.
         */
        @JvmStatic
        fun updateStatus(holder: OptionsPropertyViewHolder, status: OptionsPropertyViewModel.PropertyStatus?) {
            when (status) {
                // Success marks the property as satisfied: green title and chosen tag, gray
                // bordered mandatory tag hidden, check image shown.
                OptionsPropertyViewModel.PropertyStatus.Success -> {
                    // The warm gray color is resolved once and reused for the mandatory tag's text
                    // and tint.
                    val color = ContextCompat.getColor(holder.itemView.context, com.ellenia.mahaloPoke.R.color.warmGray)
                    holder.itemView.findViewById<TextView>(R.id.titleText).setTextColor(holder.itemView.resources.getColor(com.ellenia.mahaloPoke.R.color.jadeGreen))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(color)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).background = holder.itemView.resources.getDrawable(com.ellenia.mahaloPoke.R.drawable.round_border_10)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTint(color)
                    holder.itemView.findViewById<TextView>(R.id.chosenText).setTextColor(holder.itemView.resources.getColor(com.ellenia.mahaloPoke.R.color.jadeGreen))
                    holder.itemView.findViewById<TextView>(R.id.chosenText).background = holder.itemView.resources.getDrawable(com.ellenia.mahaloPoke.R.drawable.rounded_border_item_available)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = GONE
                    holder.itemView.findViewById<ImageView>(R.id.checkImageView).visibility = VISIBLE
                }
                // Error paints the title and both tags in the warning red with the error border.
                // The mandatory tag stays visible and the check is hidden.
                OptionsPropertyViewModel.PropertyStatus.Error -> {
                    holder.itemView.findViewById<TextView>(R.id.titleText).setTextColor(holder.itemView.resources.getColor(com.ellenia.mahaloPoke.R.color.red_warning))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(holder.itemView.resources.getColor(com.ellenia.mahaloPoke.R.color.red_warning))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).background = holder.itemView.resources.getDrawable(com.ellenia.mahaloPoke.R.drawable.rounded_border_item_error)
                    holder.itemView.findViewById<TextView>(R.id.chosenText).setTextColor(holder.itemView.resources.getColor(com.ellenia.mahaloPoke.R.color.red_warning))
                    holder.itemView.findViewById<TextView>(R.id.chosenText).background = holder.itemView.resources.getDrawable(com.ellenia.mahaloPoke.R.drawable.rounded_border_item_error)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.checkImageView).visibility = GONE
                }
                else -> {
                    val color = ContextCompat.getColor(holder.itemView.context, com.ellenia.mahaloPoke.R.color.warmGray)
                    holder.itemView.findViewById<TextView>(R.id.titleText).setTextColor(holder.itemView.resources.getColor(com.ellenia.mahaloPoke.R.color.darkGray))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(color)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).background = holder.itemView.resources.getDrawable(com.ellenia.mahaloPoke.R.drawable.round_border_10)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTint(color)
                    holder.itemView.findViewById<TextView>(R.id.chosenText).setTextColor(color)
                    holder.itemView.findViewById<TextView>(R.id.chosenText).background = holder.itemView.resources.getDrawable(com.ellenia.mahaloPoke.R.drawable.round_border_10)
                    // Only this branch tints the chosen tag, so after Success or Error its tint is
                    // whatever it was before.
                    holder.itemView.findViewById<TextView>(R.id.chosenText).setTint(color)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.checkImageView).visibility = GONE
                }
            }
        }
    }

    /**
     * Held as a field so removeObserver in bind can find the exact instance registered earlier.
     */
    private val statusObserver = Observer<OptionsPropertyViewModel.PropertyStatus> { status -> updateStatus(this, status) }

    override fun bind(o: Any?) {
        val viewModel = o as OptionsPropertyViewModel?
        binding.viewModel?.status?.removeObserver(statusObserver)
        binding.viewModel = viewModel

        // When no activity is found, the status is not observed and the row keeps the styling of
        // its last status.
        itemView.findActivity()?.let { activity ->
            viewModel?.status?.observe(activity, statusObserver)
        }
    }

}
