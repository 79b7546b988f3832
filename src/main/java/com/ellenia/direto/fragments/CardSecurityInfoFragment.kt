/*
 * Builds the bottom sheet's content in onCreateDialog rather than onCreateView: the layout is
 * inflated with no parent, tinted with the app's colour, and set as the dialog's content view.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.CardSecurityInfoFragmentBinding
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Tells why paying with a card in the app is safe; "ok, got it" closes it.
 */
class CardSecurityInfoFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // No parent is passed because none exists yet; setContentView attaches the root below.
        val binding = DataBindingUtil.inflate<CardSecurityInfoFragmentBinding>(
            LayoutInflater.from(context), R.layout.card_security_info_fragment, null, false
        )
        binding.circle.tint(AppSettings.default.color)
        binding.okGotIt.setTextColor(AppSettings.default.color)
        binding.okGotIt.setOnClickListener { dismiss() }
        dialog.setContentView(binding.root)
        return dialog
    }
}
