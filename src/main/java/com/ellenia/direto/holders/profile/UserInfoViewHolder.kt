/*
 * Binds one profile field row from a ProfileAdapter.ProfileItems. It first puts the shared views
 * back to a neutral state, then picks the hint, input type, mask and lock state from the field's
 * type, and finally installs a focus listener. The item's userInfo is read when the row is bound
 * and written back later, when the edit text loses focus. Each bind replaces that listener, so the
 * listener only ever updates the item most recently bound to this holder.
 */
package com.ellenia.direto.holders.profile

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.widgets.GenericMaskedInput
import com.google.android.material.textfield.TextInputLayout

/**
 * Binds one profile field row. Holders are reused across rows, so bind resets enabled state,
 * lock icon, error and text colour before the per-type branch; without this, a row once bound as a
 * locked document would stay locked when reused.
 */
class UserInfoViewHolder(itemView: View): BaseViewHolder(itemView) {

    override fun bind(item: Any?) {
        // A null item is allowed and falls through to the else branch below. A non-null item of
        // another class throws ClassCastException here.
        val profileItem = item as ProfileAdapter.ProfileItems?

        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
        // The raw value is set while the neutral DoNothing mask from the line above is in place,
        // before any type-specific mask is applied.
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setText(profileItem?.userInfo?.value)
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).isEnabled = true
        itemView.findViewById<TextInputLayout>(R.id.text_input_layout).isEnabled = true
        itemView.findViewById<AppCompatImageView>(R.id.lockIcon).visibility = View.GONE
        // The error is copied from the item on every bind, so a null error clears one left by the
        // row this holder showed before.
        itemView.findViewById<TextInputLayout>(R.id.text_input_layout).error = profileItem?.error
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setTextColor(ContextCompat.getColor(itemView.context, com.ellenia.mahaloPoke.R.color.text_dark_gray))

        // A null item, a null type and any unlisted type all reach else. The row then keeps only
        // the reset state applied above.
        when (profileItem?.userInfo?.type) {
            ProfileAdapter.UserInfoTypes.NAME -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.mahaloPoke.R.string.name)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
                // NAME sets the same DoNothing mask again and switches to plain text input,
                // undoing a phone or number input type left by an earlier bind.
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).inputType = InputType.TYPE_CLASS_TEXT
            }
            ProfileAdapter.UserInfoTypes.PHONE -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.mahaloPoke.R.string.telephone)
                // PHONE and DOCUMENT set the input type before the mask.
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).inputType = InputType.TYPE_CLASS_PHONE
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.Telephone())
                // Overrides the text set at the top of bind, with a null value passed on as an
                // empty string.
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setText(InputMask.Telephone().b(
                    InputMask.Telephone().a(profileItem.userInfo.value ?: ""))
                )
            }
            ProfileAdapter.UserInfoTypes.DOCUMENT -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.mahaloPoke.R.string.document)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).inputType = InputType.TYPE_CLASS_NUMBER
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.CPF())
                // The document field gets locked and greyed out
                if (!profileItem.userInfo.warning) {
                    itemView.findViewById<AppCompatImageView>(R.id.lockIcon).visibility = View.VISIBLE
                    itemView.findViewById<TextInputLayout>(R.id.text_input_layout).isEnabled = false
                    itemView.findViewById<GenericMaskedInput>(R.id.edit_text).isEnabled = false
                    itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setTextColor(ContextCompat.getColor(itemView.context, com.ellenia.mahaloPoke.R.color.text_light_gray))
                }
            }
            ProfileAdapter.UserInfoTypes.EMAIL -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.mahaloPoke.R.string.email)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
                // Only EMAIL sets IME_ACTION_DONE here.
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).imeOptions  = EditorInfo.IME_ACTION_DONE
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            else -> { }
        }
        // Stores the edited text back into the item and saves it when the field loses focus
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // This runs only when focus leaves the field. It overwrites the item's value with
                // whatever text is currently shown.
                profileItem?.userInfo?.value = itemView.findViewById<GenericMaskedInput>(R.id.edit_text).text.toString()
                // let skips saving when userInfo is null. Otherwise saveUserInfo receives the same
                // object whose value was just updated.
                profileItem?.userInfo?.let { it.saveUserInfo(it) }
            }
        }
    }
}
