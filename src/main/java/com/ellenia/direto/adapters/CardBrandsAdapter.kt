/*
 * Lists CardBrands pairs, one row each, through CardBrandsViewHolder. items is read by position,
 * and assigning it doesn't notify the list, so the caller must.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.CardBrandsViewHolder

/**
 * The card brands a store accepts, two to a row.
 */
class CardBrandsAdapter : RecyclerView.Adapter<CardBrandsViewHolder>() {

    var items: List<CardBrands> = emptyList()

    /**
     * One row holds a left and a right brand name, each with its image, and either side may be
     * null. brand1 and icon1Url only read back the left fields, and brand2 and icon2Url the right
     * ones.
     */
    class CardBrands {
        var leftBrand: String? = null
        var leftImage: String? = null
        var rightBrand: String? = null
        var rightImage: String? = null

        val brand1: String?
            get() = leftBrand
        val icon1Url: String?
            get() = leftImage
        val brand2: String?
            get() = rightBrand
        val icon2Url: String?
            get() = rightImage
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardBrandsViewHolder.create(parent)

    override fun onBindViewHolder(holder: CardBrandsViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
