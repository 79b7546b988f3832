/*
 * Bottom sheet that asks the user to confirm account deletion with a red-tinted button. A tap
 * calls the parent ProfileFragment's onDeleteAccount callback and then dismisses the dialog after
 * 500 ms using a daemon Timer.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.mahaloPoke.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.delete_user_fragment.view.*
import java.util.Timer
import java.util.TimerTask

class DeleteUserFragment : BottomSheetDialogFragment() {
    /**
     * Created as a daemon timer, so its thread does not keep the process alive.
     */
    private val timer = Timer("schedule", true)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(context, R.layout.delete_user_fragment, null)

        // If the parent is not a ProfileFragment, this is null and a tap only schedules the
        // dismissal.
        val profileFragment = parentFragment as? ProfileFragment
        dialog.setContentView(contentView)

        context?.let {
            contentView.deleteAccount.tintBackground(ContextCompat.getColor(it, R.color.red))
        }

        contentView.deleteAccount.setOnClickListener {
            profileFragment?.onDeleteAccount?.invoke()
            // The dismissal runs on the timer's thread 500 ms after the callback returns.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    dialog.dismiss()
                }
            }, 500)
        }

        return dialog
    }
}
