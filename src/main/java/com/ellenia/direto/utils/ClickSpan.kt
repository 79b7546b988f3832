package com.ellenia.direto.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A tappable stretch of text, underlined in the text's own color.
 */
class ClickSpan(private val listener: OnClickListener) : ClickableSpan() {

    fun interface OnClickListener {
        fun onClick()
    }

    override fun onClick(widget: View) {
        listener.onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Not calling super skips ClickableSpan's link color, so the underline keeps the text's
        // own color.
        ds.isUnderlineText = true
    }
}
