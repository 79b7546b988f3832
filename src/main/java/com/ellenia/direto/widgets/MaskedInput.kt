package com.ellenia.direto.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A currency field: after each change its text is stripped of its formatting and formatted again.
 */
abstract class MaskedInput(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var formatting = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // setText below calls this watcher again; the flag makes that nested call return
                // at once.
                if (formatting) return
                val formatted = formatCurrency(stripFormatting(s?.toString() ?: ""))
                // Text already in its formatted form is left as it is. Without this check every
                // change would be set again and the cursor moved.
                if (formatted == s?.toString()) return
                formatting = true
                setText(formatted)
                // Formatting changes the length, as from "12.50" to "R$ 12,50", so the cursor goes
                // to the end.
                setSelection(formatted.length)
                formatting = false
            }
        })
    }

    // The amount in the text, as a plain decimal ("12.50")
    abstract fun stripFormatting(string: String): String

    // The plain decimal as the field shows it ("R$ 12,50")
    abstract fun formatCurrency(string: String): String
}
