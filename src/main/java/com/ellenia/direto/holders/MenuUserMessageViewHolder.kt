/*
 * Shows a MenuUserMessageViewModel in a data-bound row. create inflates the layout and wraps its
 * binding, and bind then hands the model to the binding, whose layout expressions fill the views.
 * The class is open, but binding is private, so subclasses can reach it only through bind.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MenuUserMessageViewHolderBinding
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel
import com.ellenia.mahaloPoke.R

open class MenuUserMessageViewHolder(private val binding: MenuUserMessageViewHolderBinding) :
        BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // The cast throws if the item is null or of any other type.
        val model = item as MenuUserMessageViewModel
        binding.viewModel = model
    }

    companion object {

        fun create(parent: ViewGroup): MenuUserMessageViewHolder {
            val binding = DataBindingUtil.inflate<MenuUserMessageViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.menu_user_message_view_holder, parent, false)
            return MenuUserMessageViewHolder(binding)
        }
    }
}
