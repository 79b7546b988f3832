/*
 * Binds one profile row: the title and colour come from a ProfileItems value, with dark gray as
 * the colour when none is set, and a click on the row runs the item's action.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.getActivity
import com.jakewharton.rxbinding.view.clicks

class ProfileMoreViewHolder(view: View) : BaseViewHolder(view) {

    override fun bind(obj: Any?) {
        val items = obj as ProfileAdapter.ProfileItems?
        val activity = itemView.getActivity() ?: return
        itemView.findViewById<TextView>(R.id.d).text = items?.title
        itemView.findViewById<TextView>(R.id.d).setTextColor(
                items?.color ?: ContextCompat.getColor(activity, com.ellenia.mahaloPoke.R.color.text_dark_gray))

        // A null item or action makes a click do nothing.
        itemView.clicks()
                .subscribe { items?.action?.invoke() }
    }
}
