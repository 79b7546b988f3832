package com.ellenia.direto.holders

import androidx.lifecycle.Observer
import com.ellenia.direto.holders.InstallmentViewHolder.Companion.updateForeground

// Drops the row's touch foreground once its installment is the chosen one
class InstallmentListener(private val holder: InstallmentViewHolder) : Observer<Boolean> {
    override fun onChanged(selected: Boolean?) {
        // A null value counts as not selected.
        holder.updateForeground(selected == true)
    }
}
