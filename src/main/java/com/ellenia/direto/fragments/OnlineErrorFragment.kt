/*
 * Shows a non-cancelable bottom-sheet error whose texts, cancel visibility and accept action are
 * set by the caller before it is shown. onCreateDialog reads these fields once to build the
 * content. Accept dismisses the sheet after 500 ms and then runs acceptAction. Cancel dismisses at
 * once and finishes the parent checkout's activity.
 */
package com.ellenia.direto.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.view.isVisible
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.online_error_fragment.view.*

class OnlineErrorFragment : BottomSheetDialogFragment() {

    var title: CharSequence? = null
    var description: CharSequence? = null
    var acceptText: CharSequence? = null
    var showCancelButton: Boolean = false
    var acceptAction: () -> Unit = { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        @SuppressLint("InflateParams")
        val contentView = View.inflate(context, R.layout.online_error_fragment, null)
        // Null when the parent is not an OnlineCheckoutFragment; cancel then only dismisses.
        val onlineCheckout = parentFragment as? OnlineCheckoutFragment

        // Back presses and outside taps cannot dismiss the sheet, so only its buttons close it.
        isCancelable = false
        contentView.title.text = title
        contentView.description.text = description
        contentView.buttonAccept.text = acceptText
        contentView.buttonAccept.tintBackground(AppSettings.default.color)

        contentView.buttonAccept.setOnClickListener {
            // The dismiss and acceptAction run 500 ms after the tap, in that order.
            Handler().postDelayed({
                dialog.dismiss()
                acceptAction.invoke()
            }, 500L)
        }

        // Read only here, so changing showCancelButton after the dialog is created has no effect.
        contentView.buttonCancel.isVisible = showCancelButton
        contentView.buttonCancel.setTextColor(AppSettings.default.color)
        contentView.buttonCancel.setOnClickListener {
            dialog.dismiss()
            onlineCheckout?.finishActivity()
        }

        dialog.setContentView(contentView)
        return dialog
    }
}
