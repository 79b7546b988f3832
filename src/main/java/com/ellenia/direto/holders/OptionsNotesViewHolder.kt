/*
 * Shows a row with an editable notes field, kept in step with its view model in both directions.
 * Values from the view model's notes are written into the field, and each edit is sent back
 * through updateNotes on whichever view model is bound at that moment. The field also stops the
 * parent from taking its touches when clicked. It shows the soft keyboard when it gains focus and
 * hides it when focus is lost.
 */
package com.ellenia.direto.holders

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsNotesViewHolderBinding
import com.ellenia.direto.extensions.observeNotNull
import com.ellenia.direto.viewmodel.OptionsNotesViewModel
import com.google.android.material.textfield.TextInputEditText

class OptionsNotesViewHolder(private val binding: OptionsNotesViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {

        fun inflate(parent: ViewGroup): OptionsNotesViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OptionsNotesViewHolderBinding>(layoutInflater,
                    com.ellenia.mahaloPoke.R.layout.options_notes_view_holder, parent, false)
            return OptionsNotesViewHolder(binding)
        }
    }

    override fun bind(o: Any?) {
        val viewModel = o as OptionsNotesViewModel?
        binding.viewModel = viewModel

        viewModel?.notes?.observeNotNull { notes ->
            if(itemView.findViewById<TextInputEditText>(R.id.notesEditText).text.toString() != notes)
                itemView.findViewById<TextInputEditText>(R.id.notesEditText).setText(notes)
        }

        itemView.findViewById<TextInputEditText>(R.id.notesEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads binding.viewModel at the time of the edit rather than the one captured in
            // bind, so text goes to the current item.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.viewModel?.updateNotes(s?.toString())
            }

        })

        // keep the parent list from taking the touch while the field is used
        itemView.findViewById<TextInputEditText>(R.id.notesEditText).setOnClickListener {
            it.parent.requestDisallowInterceptTouchEvent(true)
        }

        itemView.findViewById<TextInputEditText>(R.id.notesEditText).setOnFocusChangeListener { v, hasFocus ->
            val imm = v.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (hasFocus) {
                imm?.showSoftInput(v, 0)
                v.requestFocus()
            } else imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
