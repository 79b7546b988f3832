/*
 * Builds a popup tooltip from a layout, sets its text and tints its container and pointer with one
 * color. The private constructor inflates the content and wraps it in a PopupWindow. addAction and
 * addClose reveal optional views whose clicks close the popup through hide. They are best called
 * before showAnchoredOnTop, which measures the content once to place it.
 */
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

class CustomToolTip private constructor(tooltipContext: Context, tooltipDescription: String, color: Int) {

    lateinit var contentView: View
    lateinit var popupWindow: PopupWindow

    init {
        contentView = LayoutInflater.from(tooltipContext).inflate(
            R.layout.custom_tooltip,
            null,
        )
        // Not focusable, so the popup does not take key focus from the window beneath it.
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )

        contentView.findViewById<TextView>(com.ellenia.direto.R.id.tooltipDescription)!!.apply {
            text = tooltipDescription
        }
        contentView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.tooltipContainer)!!.apply {
            setColor(color)
        }
        contentView.findViewById<ImageView>(com.ellenia.direto.R.id.pointer)!!.apply {
            setColor(color)
        }
    }

    // Uses the color configured in the app settings
    constructor(context: Context, tooltipDescription: String) : this(context, tooltipDescription, AppSettings.default.color)

    fun hide() {
        // The check turns a second call, such as one from both action and close, into a no-op.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    // A tappable line under the text: hides the tooltip and runs the action
    fun addAction(text: String, action: () -> Unit) {
        contentView.findViewById<TextView>(com.ellenia.direto.R.id.tooltipAction)!!.apply {
            this.text = text
            visibility = View.VISIBLE
            setOnClickListener {
                hide()
                action()
            }
        }
    }

    // A close button in the corner
    fun addClose() {
        contentView.findViewById<View>(com.ellenia.direto.R.id.tooltipClose)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener { hide() }
        }
    }

    // Shows the tooltip above the anchor, centred on it, its pointer down towards it
    fun showAnchoredOnTop(anchor: View) {
        // The content has no parent yet, so an unspecified measure gives its natural size, which
        // the offsets below need.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Drop-down places the popup below the anchor's bottom-left corner. With an anchor 200 by
        // 50 and a tooltip 120 by 80, the offsets are 40 and -130, centring it and lifting its
        // bottom edge to the anchor's top.
        popupWindow.showAsDropDown(
            anchor,
            (anchor.width - contentView.measuredWidth) / 2,
            -(anchor.height + contentView.measuredHeight)
        )
    }
}
