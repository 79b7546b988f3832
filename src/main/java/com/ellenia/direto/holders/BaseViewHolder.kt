package com.ellenia.direto.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that shows the item its adapter hands it.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(value: Any?)

    // Stops the row's observers before the row is reused
    open fun removeObservers() {}
}
