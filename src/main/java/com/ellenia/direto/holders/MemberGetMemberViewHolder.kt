/*
 * Creates and binds the member-get-member row. create inflates its data-binding layout, and bind
 * gives the binding the view model whose values the layout expressions show.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MemberGetMemberViewHolderBinding
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.mahaloPoke.R

class MemberGetMemberViewHolder(
    private val binding: MemberGetMemberViewHolderBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // Null is allowed and leaves the binding with a null view model. Any other type throws
        // ClassCastException.
        val viewModel = value as MemberGetMemberViewModel?

        binding.viewModel = viewModel
    }

    companion object {
        fun create(parent: ViewGroup): MemberGetMemberViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: MemberGetMemberViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.member_get_member_view_holder, parent, false
                )
            return MemberGetMemberViewHolder(binding)
        }
    }
}
