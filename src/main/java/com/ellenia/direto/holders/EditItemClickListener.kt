package com.ellenia.direto.holders

import android.view.View

// The edit icon of an edit-cart row
internal class EditItemClickListener(private val holder: EditCartViewHolder) : View.OnClickListener {

    /**
     * editItem is an extension in EditCartViewHolder's companion, hence the with.
     */
    override fun onClick(v: View?) = with(EditCartViewHolder) { holder.editItem() }
}
