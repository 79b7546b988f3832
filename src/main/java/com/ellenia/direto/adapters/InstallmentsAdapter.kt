/*
 * Shows the installments screen from a list of InstallmentsData. Each Title, Installment or Note
 * maps to TITLE, INSTALLMENT or NOTE, which picks the holder. Each bind builds a new row view
 * model from the item, and the installment and note models also get the shared
 * InstallmentsViewModel.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.InstallmentViewHolder
import com.ellenia.direto.holders.InstallmentsNoteViewHolder
import com.ellenia.direto.holders.InstallmentsTitleViewHolder
import com.ellenia.direto.viewmodel.InstallmentViewModel
import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel
import com.ellenia.direto.viewmodel.InstallmentsTitleViewModel
import com.ellenia.direto.viewmodel.InstallmentsViewModel
import com.ellenia.direto.viewmodel.data.InstallmentsData

/**
 * The installments screen's rows, each bound to a view model made from its row.
 */
class InstallmentsAdapter(private val viewModel: InstallmentsViewModel) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Assigning redraws every row. While the list is null, getItemCount returns 0, so the !! reads
     * in getItemViewType and onBindViewHolder are not reached.
     */
    var installments: List<InstallmentsData>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int) = when (installments!![position]) {
        is InstallmentsData.Title -> TITLE
        is InstallmentsData.Installment -> INSTALLMENT
        is InstallmentsData.Note -> NOTE
    }

    /**
     * NOTE and any other number get the note holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        TITLE -> InstallmentsTitleViewHolder.create(parent)
        INSTALLMENT -> InstallmentViewHolder.create(parent)
        else -> InstallmentsNoteViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(when (val item = installments!![position]) {
            is InstallmentsData.Title -> InstallmentsTitleViewModel(item)
            is InstallmentsData.Installment -> InstallmentViewModel(item, viewModel)
            is InstallmentsData.Note -> InstallmentsNoteViewModel(item, viewModel)
        })
    }

    /**
     * Null counts as an empty list.
     */
    override fun getItemCount() = installments?.size ?: 0

    companion object {
        private const val TITLE = 0
        private const val INSTALLMENT = 1
        private const val NOTE = 2
    }
}
