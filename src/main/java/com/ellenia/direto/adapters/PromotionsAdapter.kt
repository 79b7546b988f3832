/*
 * Picks between two card kinds. An item that is a LoyaltyProgramData gets the loyalty holder, and
 * any other item gets the member-get-member holder. The count comes from items while binding reads
 * viewModels, so both must grow and shrink together. Both are val lists, so the caller changes
 * them in place and then notifies.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.holders.MemberGetMemberViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.PromotionsViewModel
import com.ellenia.direto.viewmodel.data.CommonAdapterItem
import com.ellenia.direto.viewmodel.data.PromotionData

/**
 * The promotions tab's cards. items and viewModels are parallel lists that the fragment keeps in
 * step; each row binds the view model at its position.
 */
class PromotionsAdapter(val viewModel: PromotionsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Example: two items but only one view model makes the bind of row 1 throw
     * IndexOutOfBoundsException.
     */
    val items: MutableList<CommonAdapterItem> = mutableListOf()
    val viewModels: MutableList<BaseViewModel> = mutableListOf()

    override fun getItemViewType(position: Int): Int = if (items[position] is PromotionData.LoyaltyProgramData) LOYALTY else MEMBER_GET_MEMBER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == LOYALTY) LoyaltyViewHolder.create(parent) else MemberGetMemberViewHolder.create(parent)

    /**
     * Cast to BaseViewHolder to reach bind; both holder kinds created above go through this cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(viewModels[position])
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val LOYALTY = 0
        private const val MEMBER_GET_MEMBER = 1
    }
}
