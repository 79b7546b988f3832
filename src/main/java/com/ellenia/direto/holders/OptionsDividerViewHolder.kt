/*
 * Inflates the options divider layout with a plain inflater instead of data binding; the row
 * carries no data, so bind ignores whatever item it receives.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.mahaloPoke.R

class OptionsDividerViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun bind(item: Any?) {
    }

    companion object {

        fun create(parent: ViewGroup): OptionsDividerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.options_divider_view_holder, parent, false)

            return OptionsDividerViewHolder(view)
        }
    }
}
