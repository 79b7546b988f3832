package com.ellenia.direto.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask
import com.google.android.material.textfield.TextInputEditText

/**
 * A text field that shows its text through an InputMask as it is typed or set.
 */
open class GenericMaskedInput(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    private var inputMask: InputMask = InputMask.DoNothing()
    private var masking = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every change, including the setText that applyMask makes itself; the
            // masking flag stops that second pass.
            override fun afterTextChanged(s: Editable?) = applyMask()
        })
    }

    fun setInputMask(mask: InputMask) {
        inputMask = mask
        // The new mask is applied to the text already there, not only on the next edit.
        applyMask()
    }

    // Lays the current text out with the mask, the cursor at its end
    fun applyMask() {
        // setText below fires afterTextChanged again; returning here keeps that nested call from
        // masking a second time.
        if (masking) return
        val current = text?.toString() ?: ""
        val masked = inputMask.b(inputMask.a(current))
        // Text that is already masked is left alone, so the cursor isn't forced to the end on
        // every keystroke.
        if (masked == current) return
        masking = true
        setText(masked)
        // The masked text can be longer or shorter than what was typed, so the cursor goes to its
        // end.
        setSelection(masked.length)
        masking = false
    }
}
