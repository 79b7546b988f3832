/*
 * Binds one installment option row and observes its isSelected LiveData while the host activity is
 * alive. bind removes selectedListener from the previously bound view model before swapping in the
 * new one, so a recycled row does not react to its old option.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.R
import com.ellenia.direto.databinding.InstallmentViewHolderBinding
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.helpers.VersionHelper
import com.ellenia.direto.viewmodel.InstallmentViewModel

class InstallmentViewHolder(private val binding: InstallmentViewHolderBinding) : BaseViewHolder(binding.root) {

    private val selectedListener = InstallmentListener(this)

    override fun bind(obj: Any?) {
        val viewModel = obj as InstallmentViewModel
        binding.viewModel?.isSelected?.removeObserver(selectedListener)
        binding.viewModel = viewModel

        // Without a host activity, isSelected is not observed and the row keeps its first values.
        val activity = itemView.getActivity() ?: return
        // Setting the lifecycle owner lets the binding's LiveData expressions update the layout on
        // their own.
        binding.lifecycleOwner = activity

        viewModel.isSelected.observe(activity, selectedListener)

    }

    companion object {
        fun create(parent: ViewGroup): InstallmentViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<InstallmentViewHolderBinding>(inflater,
                    com.ellenia.mahaloPoke.R.layout.installment_view_holder, parent, false)

            return InstallmentViewHolder(binding)
        }

        /**
         * Clears the wrapper's foreground only when VersionHelper.isSupported() holds and the row
         * is selected; every other case leaves the foreground as it is.
         */
        fun InstallmentViewHolder.updateForeground(selected: Boolean) {
            if (VersionHelper.isSupported() && selected) {
                itemView.findViewById<ConstraintLayout>(R.id.installmentWrapper).foreground = null
            }
        }
    }
}
