package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.EditCartViewHolder
import com.ellenia.mahaloPoke.R

/**
 * Holds no list of its own. Count and binding read editCartFragment.orderSummaryData on each call,
 * so changes to that list need a notify.
 */
class EditCartAdapter(private val editCartFragment: EditCartFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_cart, parent, false)

        return EditCartViewHolder(view, editCartFragment)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as BaseViewHolder).bind(editCartFragment.orderSummaryData[i])
    }

    override fun getItemCount(): Int {
        return this.editCartFragment.orderSummaryData.size

    }
}
