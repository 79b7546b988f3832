package com.ellenia.direto.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.direto.extensions.setColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R

/**
 * Only the two-argument constructor is public, so callers always get the color from the app
 * settings.
 */
class CustomToolTip private constructor(tooltipContext: Context, tooltipDescription: String, color: Int) {

    lateinit var contentView: View
    lateinit var popupWindow: PopupWindow

    init {
        contentView = LayoutInflater.from(tooltipContext).inflate(
            R.layout.custom_tooltip,
            null,
        )
        // Not focusable, so key events and focus stay with the window underneath. The size wraps
        // the inflated content.
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )

        contentView.findViewById<TextView>(com.ellenia.direto.R.id.tooltipDescription).apply {
            text = tooltipDescription
        }
        contentView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.tooltipContainer).apply {
            setColor(color)
        }
        // The pointer gets the same color as the container so the two read as one shape.
        contentView.findViewById<ImageView>(com.ellenia.direto.R.id.pointer).apply {
            setColor(color)
        }
    }

    // Uses the color configured in the app settings
    constructor(context: Context, tooltipDescription: String) : this(context, tooltipDescription, AppSettings.getInstance().color)

    /**
     * Calling this when the popup is not showing does nothing.
     */
    fun hide() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
