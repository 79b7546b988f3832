/*
 * Shows a mixed list of BrandCellData. A Header gives type 0, a SecondStepHeader type 1 and
 * anything else type 2, and onCreateViewHolder turns these into the header, second-step header or
 * store holder. Each bind wraps the row's data in a new view model that shares the BrandViewModel
 * passed in, so row view models are not kept between binds.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.BrandHeaderViewHolder
import com.ellenia.direto.holders.BrandSecondStepHeaderViewHolder
import com.ellenia.direto.holders.BrandStoreViewHolder
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData

/**
 * The brand's store list: row 0 the header, row 1 the address step, the stores after them.
 */
class BrandAdapter(private val brandViewModel: BrandViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed Any, so each row that is neither header must be a BrandCellData.StoreCell, or binding
     * throws ClassCastException. Assigning a new list redraws every row.
     */
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Anything not matched here counts as a store row, type 2.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is BrandCellData.Header -> 0
        is BrandCellData.SecondStepHeader -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> BrandHeaderViewHolder.create(parent)
        1 -> BrandSecondStepHeaderViewHolder.create(parent)
        else -> BrandStoreViewHolder.create(parent)
    }

    /**
     * A new row view model is built on every bind, so state inside an earlier one doesn't carry
     * over when the row is bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(when (val item = items[position]) {
            is BrandCellData.Header -> BrandHeaderViewModel(item, brandViewModel)
            is BrandCellData.SecondStepHeader -> BrandSecondStepHeaderViewModel(item, brandViewModel)
            else -> BrandStoreViewModel(item as BrandCellData.StoreCell, brandViewModel)
        })
    }

    override fun getItemCount(): Int = items.size
}
