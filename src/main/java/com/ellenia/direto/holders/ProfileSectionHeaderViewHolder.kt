/*
 * Writes a profile item's title into the header's title_view, looking the view up on each bind.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.TextView
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.mahaloPoke.R

class ProfileSectionHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(item: Any?) {
        (item as ProfileAdapter.ProfileItems?).run {
            itemView.findViewById<TextView>(R.id.title_view).text = this?.title
        }
    }
}
