/*
 * Email and password login screen driven by LoginPresenter, with a loading state, snackbar errors,
 * email typo suggestions and a password reset dialog. The host activity must implement
 * LoginActivityInterface, because initViews and onCredentialResolved cast to it. A saved
 * credential delivered through CredentialListener fills the fields and, if it has a password,
 * submits at once; in that case mShouldSaveNewCredential is cleared, so the later success is not
 * passed back for saving. A successful login broadcasts, sets the activity result and updates
 * settings. Each user action is also reported through navigateAuth, tagged with the "from"
 * argument.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.navigator
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.presenters.LoginPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ClickSpan
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.mahaloPoke.R
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BasePresenterFragment(), CredentialListener {

    // True by default and set false only when a stored credential with a password is auto-filled.
    // onCredentialResolved reads it to decide between handing the credential to the activity and
    // refreshing the store. @JvmField exposes it to Java as a plain field.
    @JvmField
    var mShouldSaveNewCredential = true

    private var from = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments ?: Bundle()
        // Falls back to "tab_bar" when there are no arguments or the key is absent. An explicitly
        // passed empty string stays empty, and navigateAuth then omits "from".
        from = arguments.getString("from", "tab_bar")

        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pinkColor = AppSettings.default.color

        login_button.applyColor(pinkColor)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return LoginPresenter()
    }

    override fun initViews() {
        (activity as LoginActivityInterface).setCredentialListener(this)
        login_button.setOnClickListener { onLoginClick() }
        facebook_login_button.setOnClickListener { onFacebookLoginClick() }
        tv_reset_password.setOnClickListener { onResetPasswordClick() }

        // The Done key clicks login_button, so it follows the same onLoginClick path. Other
        // actions return false and are left to the system.
        password.setOnEditorActionListener({ _, actionId, _ -> onEditorAction2(actionId) })

        // Reset error when user types again
        email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onEmailChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    // Locks every input and both buttons while a request runs; hideLoading undoes exactly these
    // changes.
    override fun showLoading() {
        loading.visibility = View.VISIBLE
        login_button.isEnabled = false
        facebook_login_button.isEnabled = false
        email.isEnabled = false
        password.isEnabled = false
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
        login_button.isEnabled = true
        facebook_login_button.isEnabled = true
        email.isEnabled = true
        password.isEnabled = true
    }

    override fun showError(message: String?) {
        // A request that ends in an error leaves the inputs unlocked. A null message shows an
        // empty snackbar.
        hideLoading()
        Snackbar.make(constraintLayout, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    override fun onCredentialRetrieved(credential: Credential) {
        // Runs only while both fields are bound. A credential with an id but no password fills the
        // email and submits nothing.
        if (email != null && password != null) {
            email.setText(credential.id)
            if (credential.password != null) {
                mShouldSaveNewCredential = false
                password?.setText(credential.password)
                onLoginClick()
            }
        }
    }

    override fun onCredentialResolved(credential: Credential?) {
        // The same intent is broadcast locally and used as the activity result, before settings
        // are updated and "done" is reported.
        val intent = Intent("broadcast_login")
        LocalBroadcastManager.getInstance(appActivity).sendBroadcast(intent)
        appActivity.setResult(Activity.RESULT_OK, intent)

        FlutterHelper.getInstance().updateSettings()
        navigateAuth("done")

        // A credential is passed on for saving only if the user typed it and the presenter
        // supplied one. Otherwise, including a null credential, only the store fragment is
        // refreshed.
        if (mShouldSaveNewCredential && credential != null) {
            (activity as LoginActivityInterface).onCredentialResolved(credential)
        } else {
            (activity as LoginActivityInterface).refreshStoreFragment()
        }
    }

    private fun onLoginClick() {
        navigateAuth("signin_submit")
        submitCredentials()
    }

    private fun submitCredentials() {
        (getPresenter() as LoginPresenter).onLogin(
                email.text.toString().toLowerCase(),
                password.text.toString())
    }

    // For example, from "tab_bar" and action "done" gives navigate("auth", "done", {"from" to
    // "tab_bar"}).
    private fun navigateAuth(action: String) {
        if(!from.isEmpty()) {
            navigator().navigate("auth", action, mapOf("from" to from))
        } else {
            navigator().navigate("auth", action)
        }
    }

    // The login itself happens elsewhere; this only reports the click and sends the local
    // broadcast "ready_to_facebook_login".
    private fun onFacebookLoginClick() {
        navigateAuth("signin_fb_login")

        val intent = Intent("ready_to_facebook_login")
        LocalBroadcastManager.getInstance(appActivity).sendBroadcast(intent)
    }

    private fun onResetPasswordClick() {
        navigateAuth("pw_recover")

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_reset_password, null, false)
        val emailInput: EditText = dialogView.findViewById(R.id.email)
        // The dialog's email field starts with whatever the login field currently holds.
        emailInput.setText(if (email.text.toString().isNotEmpty())
            email.text.toString() else "")

        DialogBuilder(appActivity)
                .withTitle(R.string.recover_password_title)
                .withCustomView(dialogView)
                .withPositiveButton(R.string.recover_password, ResetPasswordClickListener(this, emailInput))
                .withNegativeButton(R.string.cancel, ResetPasswordCancelListener)
                .show()
    }

    private fun onEditorAction2(actionId: Int): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            login_button.performClick()
            true
        } else {
            false
        }
    }

    // Called on every keystroke, so the previous error always clears first. When ValidationUtil
    // returns a suggestion, the error text becomes a clickable "you meant" link. Tapping it
    // replaces the email, which fires the watcher again and re-checks the new text.
    fun onEmailChanged() {
        email_wrapper.error = null
        val emailSuggestion = ValidationUtil
                .getEmailSuggestion(email.text.toString())

        if (emailSuggestion != null) {
            val suggestionText = getString(R.string.you_meant, emailSuggestion)
            val formattedString = Utils.makeClickable(suggestionText, emailSuggestion, object : ClickSpan.OnClickListener {
                override fun onClick() {
                    navigateAuth("email_did_you_mean")
                    email.setText(emailSuggestion)
                }
            })

            email_wrapper.error = formattedString
            // The error TextView needs LinkMovementMethod for the span to receive taps. If that
            // view is not found, the suggestion shows but cannot be tapped.
            val mTextView = email_wrapper.findViewById<TextView>(R.id.textinput_error)
            if (mTextView != null)
                mTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setEmailError(emailError: String) {
        email_wrapper.error = emailError
    }

    fun setPasswordError(passwordError: String) {
        password_wrapper.error = passwordError
    }

    fun clearEmailError() {
        email_wrapper.error = null
    }

    fun clearPasswordError() {
        password_wrapper.error = null
    }

    // Re-enables only the text fields; the buttons and the spinner keep whatever state they had.
    fun enableInputs() {
        email.isEnabled = true
        password.isEnabled = true
    }

    // The server sent the recovery e-mail
    fun finishResetPassword() {
        // The success message goes through showError's snackbar, which also calls hideLoading
        // again.
        hideLoading()
        showError(getString(R.string.reset_password_sent))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
