package com.ellenia.direto.utils

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Keeps a view moved down by offset pixels from where its parent laid it out, across layouts.
 */
class ViewOffsetHelper(private val view: View) {

    private var layoutTop = 0

    var offset: Int = 0
        set(value) {
            if (field == value) return
            field = value
            applyOffset()
        }

    // To be called after each layout of the view
    fun onViewLayout() {
        layoutTop = view.top
        applyOffset()
    }

    private fun applyOffset() {
        ViewCompat.offsetTopAndBottom(view, offset - (view.top - layoutTop))
    }
}
