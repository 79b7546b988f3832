package com.ellenia.direto.holders

import android.view.View

// The delete icon of an edit-cart row
internal class DeleteItemClickListener(private val holder: EditCartViewHolder) : View.OnClickListener {

    /**
     * deleteItem is an extension in EditCartViewHolder's companion, hence the with.
     */
    override fun onClick(v: View?) = with(EditCartViewHolder) { holder.deleteItem() }
}
