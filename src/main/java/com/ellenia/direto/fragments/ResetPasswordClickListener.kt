package com.ellenia.direto.fragments

import android.content.DialogInterface
import android.widget.EditText
import com.ellenia.direto.presenters.LoginPresenter

/**
 * The reset dialog's send button: asks the presenter to recover the password of the e-mail typed.
 */
internal class ResetPasswordClickListener(private val fragment: LoginFragment,
                                          private val emailInput: EditText) : DialogInterface.OnClickListener {

    /**
     * The text goes to the presenter as typed, untrimmed and possibly empty; the fragment's
     * presenter must be a LoginPresenter or this throws.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        (fragment.getPresenter() as LoginPresenter).onResetPassword(emailInput.text.toString())
    }
}

// The cancel button only closes the dialog.
internal object ResetPasswordCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
