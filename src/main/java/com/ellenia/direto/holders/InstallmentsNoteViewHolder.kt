/*
 * Shows the installments note row. create inflates the data-binding layout, and bind sets an
 * InstallmentsNoteViewModel on the binding so the layout expressions fill the row.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.InstallmentsNoteViewHolderBinding
import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel
import com.ellenia.mahaloPoke.R

class InstallmentsNoteViewHolder(
    private val binding: InstallmentsNoteViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // The cast is to a non-null type, so unlike the nullable holders a null value throws here,
        // as does a value of another type.
        val viewModel = value as InstallmentsNoteViewModel

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): InstallmentsNoteViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: InstallmentsNoteViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.installments_note_view_holder, parent, false
                )
            return InstallmentsNoteViewHolder(binding)
        }
    }
}
