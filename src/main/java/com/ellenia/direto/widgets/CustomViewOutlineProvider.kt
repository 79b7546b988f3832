package com.ellenia.direto.widgets

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * A rounded rectangle the size of the view, with corners of radius pixels; by default half the
 * height, so the ends are round.
 */
class CustomViewOutlineProvider(private val radius: Float? = null) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        // The height is read at each call, so the default radius follows resizes. For example, 48
        // px tall gives a 24 px radius.
        outline.setRoundRect(0, 0, view.width, view.height, radius ?: view.height / 2f)
    }
}
