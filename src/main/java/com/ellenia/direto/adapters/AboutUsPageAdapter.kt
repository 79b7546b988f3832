/*
 * Turns each AboutUsPageAdapter row into one of five sections. getItemViewType maps the subtype of
 * data[position] to a number from 0 to 4. onCreateViewHolder builds the holder for that number,
 * and onBindViewHolder gives it the entry of viewModels at the same index. data and viewModels are
 * set from outside and read by position, so they must match in length and order, and the caller
 * must notify the list after changing them.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.AboutUsAddressViewHolder
import com.ellenia.direto.holders.AboutUsPaymentsViewHolder
import com.ellenia.direto.holders.AboutUsSocialMediaViewHolder
import com.ellenia.direto.holders.AboutUsTermsOfUseViewHolder
import com.ellenia.direto.holders.AboutUsViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.AboutUsPageData

/**
 * The sections of the "about us" page; viewModels holds the model of each section, by index.
 */
class AboutUsPageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Gives each row's kind and the row count.
     */
    var data: List<AboutUsPageData> = emptyList()
    /**
     * Read only in onBindViewHolder, where a null entry is passed to bind as it is. It needs at
     * least data.size entries, or binding throws IndexOutOfBoundsException.
     */
    var viewModels: List<BaseViewModel?> = emptyList()

    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is AboutUsPageData.AboutUs -> 0
        is AboutUsPageData.Address -> 1
        is AboutUsPageData.SocialMedia -> 2
        is AboutUsPageData.Payments -> 3
        is AboutUsPageData.TermsOfUse -> 4
    }

    /**
     * 4 and any other number get the terms-of-use holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> AboutUsViewHolder.create(parent)
        1 -> AboutUsAddressViewHolder.create(parent)
        2 -> AboutUsSocialMediaViewHolder.create(parent)
        3 -> AboutUsPaymentsViewHolder.create(parent)
        else -> AboutUsTermsOfUseViewHolder.create(parent)
    }

    /**
     * The cast throws ClassCastException for any holder that isn't a BaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(viewModels[position])
    }

    override fun getItemCount(): Int = data.size
}
