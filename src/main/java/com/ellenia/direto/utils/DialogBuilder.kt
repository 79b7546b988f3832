/*
 * Builds alert dialogs in the AlertDialog style, either with the stock layout or, in multi-option
 * mode, with the message and both buttons in an inflated custom layout. The overridden setters
 * forward to the matching with* methods, so plain AlertDialog.Builder calls reach the same
 * branching. In custom mode the button texts and message are written into the inflated view at
 * once, while click listeners are only stored until create() wires them and attaches the view, so
 * setters must run before create() or show().
 */
package com.ellenia.direto.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.tint
import com.ellenia.mahaloPoke.R

/**
 * multiOption is fixed at construction and picks the custom or stock path in the button and
 * message setters; title and custom view always go to the base builder.
 */
class DialogBuilder(
    alertContext: Context,
    private val multiOption: Boolean
) : AlertDialog.Builder(alertContext, R.style.AlertDialog) {

    /**
     * The single-argument form builds the stock dialog.
     */
    constructor(context: Context) : this(context, false)

    /**
     * Holds the inflated layout only in multi-option mode; when null, every lookup through it is
     * skipped.
     */
    private var customView: View? = null
    /**
     * In custom mode the listeners are kept here instead of going to the base builder, because the
     * custom buttons get their handlers only in create().
     */
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    init {
        // In multi-option mode the buttons and the message live in a custom layout
        if (multiOption) {
            customView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_multi_option, null, false)
        }
    }

    override fun create(): AlertDialog {
        return super.create().apply {
            customView?.let { view ->
                positiveListener?.let { listener ->
                    view.findViewById<Button>(com.ellenia.direto.R.id.button_positive)?.setOnClickListener {
                        listener.onClick(this, DialogInterface.BUTTON_POSITIVE)
                        // A plain Button does not close the dialog the way stock dialog buttons
                        // do, so the dialog is dismissed after the listener runs.
                        dismiss()
                    }
                }
                negativeListener?.let { listener ->
                    view.findViewById<Button>(com.ellenia.direto.R.id.button_negative)?.setOnClickListener {
                        listener.onClick(this, DialogInterface.BUTTON_NEGATIVE)
                        dismiss()
                    }
                }
                // Attaching the custom layout to the built dialog is what makes its message and
                // buttons appear.
                setView(view)
            }
        }
    }

    override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): AlertDialog.Builder? =
        withPositiveButton(textId, listener)

    /**
     * In custom mode the positive button is made visible, tinted with AppSettings.default.color
     * and given its text; a null listener leaves it with no click handler.
     */
    fun withPositiveButton(i: Int, d: DialogInterface.OnClickListener?): DialogBuilder {
        if (multiOption) {
            customView?.findViewById<Button>(com.ellenia.direto.R.id.button_positive)?.apply {
                visibility = View.VISIBLE
            }
            customView?.findViewById<Button>(com.ellenia.direto.R.id.button_positive)?.tint(AppSettings.default.color)
            customView?.findViewById<Button>(com.ellenia.direto.R.id.button_positive)?.setText(i)
            positiveListener = d
        } else {
            super.setPositiveButton(i, d)
        }
        return this
    }

    // The dialog's own title, above the custom view in multi-option mode too
    fun withTitle(i: Int): DialogBuilder {
        super.setTitle(i)
        return this
    }

    fun withCustomView(view: View): DialogBuilder {
        super.setView(view)
        return this
    }

    override fun setMessage(messageId: Int): AlertDialog.Builder? = withMessageResId(messageId)

    /**
     * In custom mode only the layout's message view gets the text; the base builder's message
     * stays unset.
     */
    fun withMessageResId(i: Int): DialogBuilder {
        if (multiOption) {
            customView?.findViewById<TextView>(com.ellenia.direto.R.id.text_message)?.setText(i)
        } else {
            super.setMessage(i)
        }
        return this
    }

    override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): AlertDialog.Builder? =
        withNegativeButton(textId, listener)

    fun withNegativeButton(i: Int, e: DialogInterface.OnClickListener?): DialogBuilder {
        if (multiOption) {
            // Adding a negative button caps the positive button's constrained width at 180 dp, in
            // pixels; the cast requires ConstraintLayout params.
            customView?.findViewById<Button>(com.ellenia.direto.R.id.button_positive)?.layoutParams?.apply {
                (this as ConstraintLayout.LayoutParams).apply {
                    matchConstraintMaxWidth = 180.dpToPx()
                }
            }
            customView?.findViewById<Button>(com.ellenia.direto.R.id.button_negative)?.apply {
                visibility = View.VISIBLE
            }
            customView?.findViewById<Button>(com.ellenia.direto.R.id.button_negative)?.tint(AppSettings.default.color)
            customView?.findViewById<Button>(com.ellenia.direto.R.id.button_negative)?.setText(i)
            negativeListener = e
        } else {
            super.setNegativeButton(i, e)
        }
        return this
    }

    override fun setMessage(message: CharSequence?): AlertDialog.Builder? = withMessage(message)

    fun withMessage(sequence: CharSequence?): DialogBuilder {
        if (multiOption) {
            customView?.findViewById<TextView>(com.ellenia.direto.R.id.text_message)?.text = sequence
        } else {
            super.setMessage(sequence)
        }
        return this
    }
}
