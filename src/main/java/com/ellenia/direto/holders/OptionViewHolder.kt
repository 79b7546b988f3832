/*
 * Binds a selectable option row to an OptionViewModel through two LiveData streams observed with
 * the host activity as owner. isActive switches the row between an interactive state, with dark
 * text, enabled controls, click handlers and a ripple foreground, and an inert state with light
 * text, disabled controls, no handlers and no foreground. selection drives the checked state of a
 * radio button and a checkbox together and can skip their animation. bind only adds observers;
 * detaching them is done in removeObservers, which clears every observer the activity holds on the
 * current model's two streams.
 */
package com.ellenia.direto.holders

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.OptionViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.mahaloPoke.R

class OptionViewHolder(private val binding: OptionViewHolderBinding) :
    BaseViewHolder(binding.root) {

    override fun bind(viewModel: Any?) {
        val model = viewModel as OptionViewModel?
        binding.viewModel = model

        // Without a host activity the model is bound but neither stream is observed.
        val activity = itemView.findActivity() ?: return

        binding.viewModel?.isActive?.observe(activity, Observer { active -> setAvailability(this, active) })
        binding.viewModel?.selection?.observe(activity, Observer { status -> updateChecked(this, status) })
    }

    override fun removeObservers() {
        val activity = itemView.findActivity() ?: return

        // removeObservers(owner) drops all observers registered with this activity on that
        // LiveData, not only the ones this holder added.
        binding.viewModel?.selection?.removeObservers(activity)
        binding.viewModel?.isActive?.removeObservers(activity)
    }

    companion object {
        fun create(parent: ViewGroup): OptionViewHolder {
            return OptionViewHolder(
                DataBindingUtil.inflate<OptionViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.option_view_holder,
                    parent,
                    false
                )
            )
        }

        internal fun setAvailability(holder: OptionViewHolder, isActive: Boolean) {
            // Holds a resolved ARGB colour from ContextCompat.getColor, not a resource id.
            @ColorInt var textColorResource: Int
            if (isActive) {
                textColorResource =
                    ContextCompat.getColor(holder.itemView.context, R.color.gray100)
                holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.fH).setTextColor(textColorResource)
                holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.ea).setTextColor(textColorResource)
                // Taps on the radio button and checkbox are forwarded to the row, so every
                // selection path ends in the single select() call set on itemView.
                holder.itemView.findViewById<RadioButton>(com.ellenia.direto.R.id.eg).setOnClickListener {
                    holder.itemView.performClick()
                }
                holder.itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.aK).setOnClickListener {
                    holder.itemView.performClick()
                }
                holder.itemView.setOnClickListener { holder.binding.viewModel?.select() }
                // This button calls switchDrinkPreparation instead of select(), so tapping it does
                // not select the row.
                holder.itemView.findViewById<Button>(com.ellenia.direto.R.id.fp).setOnClickListener {
                    holder.binding.viewModel?.switchDrinkPreparation()
                }
                with(holder.itemView.findViewById<RadioButton>(com.ellenia.direto.R.id.eg)) {
                    isEnabled = true
                }
                with(holder.itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.aK)) {
                    isEnabled = true
                }
                // View.setForeground exists only from API 23; on older devices the row gets no
                // ripple.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Resolves the theme's selectableItemBackground attribute to a drawable
                    // resource id, then loads that drawable with the same theme so it matches the
                    // current styling.
                    val outValue = TypedValue()
                    holder.itemView.context.theme
                        .resolveAttribute(R.attr.selectableItemBackground, outValue, true)
                    holder.itemView.foreground = holder.itemView.resources.getDrawable(
                        outValue.resourceId,
                        holder.itemView.context.theme
                    )
                }
            } else {
                // The inert state clears every click listener set in the active branch and
                // disables both controls, so tapping the row has no effect.
                textColorResource =
                    ContextCompat.getColor(holder.itemView.context, R.color.light_gray)
                with(holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.fH)) {
                    setTextColor(textColorResource)
                }
                with(holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.ea)) {
                    setTextColor(textColorResource)
                }
                with(holder.itemView.findViewById<RadioButton>(com.ellenia.direto.R.id.eg)) {
                    isEnabled = false
                }
                with(holder.itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.aK)) {
                    isEnabled = false
                }
                holder.itemView.setOnClickListener(null)
                holder.itemView.findViewById<RadioButton>(com.ellenia.direto.R.id.eg).setOnClickListener(null)
                holder.itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.aK).setOnClickListener(null)
                holder.itemView.findViewById<Button>(com.ellenia.direto.R.id.fp).setOnClickListener(null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.itemView.foreground = null
                }
            }
        }

        /**
         * first is the checked value applied to both controls; second decides whether to skip the
         * transition animation. For example (true, false) checks both with animation, while (true,
         * true) checks both and snaps them straight to the checked look.
         */
        internal fun updateChecked(holder: OptionViewHolder, status: Pair<Boolean, Boolean>) {
            val checked = status.first
            val shouldJump  = status.second

            with(holder.itemView.findViewById<RadioButton>(com.ellenia.direto.R.id.eg)) { isChecked = checked }
            with(holder.itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.aK)) { isChecked = checked }

            if (shouldJump) {
                // jumpDrawablesToCurrentState ends any running drawable transition, so the check
                // mark appears at once, as when a reused row shows a state it already had.
                holder.itemView.findViewById<RadioButton>(com.ellenia.direto.R.id.eg).jumpDrawablesToCurrentState()
                holder.itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.aK).jumpDrawablesToCurrentState()
            }
        }
    }
}
