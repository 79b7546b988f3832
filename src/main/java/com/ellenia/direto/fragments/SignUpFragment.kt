/*
 * Drives the sign-up form, collecting name, document, telephone, e-mail, birthday, password, its
 * repeat and the terms checkbox, and passing them to a SignUpPresenter. initViews wires each
 * button, editor action and text change to companion functions that take the fragment as an
 * argument. The presenter answers through the public setters, showDuplicate*, setTermsOfUseUrl and
 * showLoading/hideLoading. The host activity must implement LoginActivityInterface, because the
 * fragment registers itself there as credential listener and hands resolved credentials back to
 * it. Analytics events carry the "from" argument read in onCreateView.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.formatBirthday
import com.ellenia.direto.extensions.fragmentEvents
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.extensions.withClickableLink
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface
import com.ellenia.direto.presenters.SignUpPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ClickSpan
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.CpfInput
import com.ellenia.direto.widgets.DDFacebookLoginButton
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.mahaloPoke.R
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding.widget.RxTextView

class SignUpFragment : BasePresenterFragment(), CredentialListener {

    /**
     * Set by fillCredential when the host activity supplies a saved credential.
     */
    var mCredential: Credential? = null
    /**
     * Either "normal" or "facebook", written by onSignUpClick and onFacebookLoginClick just before
     * each attempt.
     */
    var mSignUpMethod: String? = "normal"

    /**
     * Tag sent with every analytics event. An empty value makes trackEvent log without the "from"
     * parameter.
     */
    private var from: String = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // With no arguments an empty bundle is used, so from falls back to "tab_bar".
        // Bundle.getString with a default also returns "tab_bar" when the key holds null.
        val arguments = arguments ?: Bundle()
        from = arguments.getString("from", "tab_bar")
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    /**
     * The companion handlers cast getPresenter() to SignUpPresenterInterface and to
     * SignUpPresenter, so this must keep returning a SignUpPresenter.
     */
    override fun createPresenter(): BasePresenter<BaseView> = SignUpPresenter()

    override fun initViews() {
        requireView().findViewById<ImageButton>(R.id.birthday_picker).setColorFilter(resources.getColor(R.color.password_toggle))
        requireView().findViewById<RoundCornersButton>(R.id.sign_up_button)
                .tintView(AppSettings.default.color)

        // The masks format birthday and telephone while typing. onSignUpClick later passes the
        // birthday text through formatBirthday.
        requireView().findViewById<GenericMaskedInput>(R.id.birthday).setInputMask(InputMask.Birthday())
        requireView().findViewById<GenericMaskedInput>(R.id.telephone).setInputMask(InputMask.Telephone())

        requireView().findViewById<DeliveryTextView>(R.id.terms).movementMethod = LinkMovementMethod.getInstance()
        // Tapping the terms text outside its link toggles the checkbox. LinkMovementMethod is set
        // just above so that the link span itself stays clickable.
        requireView().findViewById<DeliveryTextView>(R.id.terms).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.terms_checkbox).toggle()
        }

        // Each listener forwards to a companion function and passes this fragment explicitly.
        requireView().findViewById<ImageButton>(R.id.birthday_picker).setOnClickListener { showDatePicker(this) }
        requireView().findViewById<RoundCornersButton>(R.id.sign_up_button).setOnClickListener { onSignUpClick(this) }
        requireView().findViewById<DDFacebookLoginButton>(R.id.facebook_signin_button).setOnClickListener { onFacebookLoginClick(this) }
        requireView().findViewById<Button>(R.id.reset_password_with_email).setOnClickListener { onResetWithEmailClick(this) }
        requireView().findViewById<Button>(R.id.reset_password_with_document).setOnClickListener { onResetWithDocumentClick(this) }

        // Pressing the keyboard's done action on the repeat-password field submits the form; see
        // onEditorAction.
        RxTextView.editorActions(requireView().findViewById<TextInputEditText>(R.id.repeat_password))
                .subscribe { onEditorAction(this, it) }

        // Every e-mail edit hides the recovery-by-email button and recomputes the e-mail error or
        // the typo suggestion.
        RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.email))
                .subscribe { onEmailTextChanged(this) }

        RxTextView.textChanges(requireView().findViewById<CpfInput>(R.id.document))
                .subscribe { onDocumentTextChanged(this) }

        // Any change of the checkbox clears the error that setTermsError placed on it.
        requireView().findViewById<CheckBox>(R.id.terms_checkbox).setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<CheckBox>(R.id.terms_checkbox).error = null}

        (activity as LoginActivityInterface).setCredentialListener(this)
    }

    /**
     * Locks every input while a request runs, so the values cannot change mid-request. hideLoading
     * unlocks them again.
     */
    override fun showLoading() {
        setFieldsEnabled(false)
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        setFieldsEnabled(true)
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * A null error shows an empty toast. finishResetPassword also uses this to show its success
     * message.
     */
    override fun showError(error: String?) {
        Toast.makeText(appActivity, error ?: "", Toast.LENGTH_LONG).show()
    }

    /**
     * The name is filled only when the credential has one. Setting the e-mail text fires the
     * textChanges subscription, so onEmailTextChanged runs as well.
     */
    override fun fillCredential(credential: Credential) {
        mCredential = credential
        credential.name?.let {
            view?.findViewById<TextInputEditText>(R.id.name)?.setText(it)
        }
        view?.findViewById<TextInputEditText>(R.id.email)?.setText(credential.id)
    }

    /**
     * Broadcasts "broadcast_login", marks the activity result OK, refreshes badges and logs
     * "done". With a credential the activity resolves it; with null it refreshes the store
     * fragment instead.
     */
    override fun onCredentialSuccess(credential: Credential?) {
        val intent = Intent("broadcast_login")
        LocalBroadcastManager.getInstance(appActivity).sendBroadcast(intent)

        appActivity.setResult(Activity.RESULT_OK)

        FlutterHelper.getInstance().broadcastBadgeUpdate()

        trackEvent("done")

        credential?.let { (activity as LoginActivityInterface).onCredentialResolved(it) }
        ?: (activity as LoginActivityInterface).refreshStoreFragment()
    }

    /**
     * For example, from = "tab_bar" and event "done" log ("auth", "done", {"from": "tab_bar"}).
     */
    private fun trackEvent(event: String) {
        if (from.isNotEmpty()) {
            fragmentEvents.logEvent("auth", event, mapOf("from" to from))
        } else {
            fragmentEvents.logEvent("auth", event)
        }
    }

    /**
     * Covers every interactive control in the form. A control added to the layout must be added
     * here, or it stays editable during loading.
     */
    private fun setFieldsEnabled(enabled: Boolean) {
        requireView().findViewById<TextInputEditText>(R.id.name).isEnabled = enabled
        requireView().findViewById<CpfInput>(R.id.document).isEnabled = enabled
        requireView().findViewById<GenericMaskedInput>(R.id.telephone).isEnabled = enabled
        requireView().findViewById<TextInputEditText>(R.id.email).isEnabled = enabled
        requireView().findViewById<TextInputEditText>(R.id.password).isEnabled = enabled
        requireView().findViewById<TextInputEditText>(R.id.repeat_password).isEnabled = enabled
        requireView().findViewById<GenericMaskedInput>(R.id.birthday).isEnabled = enabled
        requireView().findViewById<DeliveryTextView>(R.id.terms).isEnabled = enabled
        requireView().findViewById<CheckBox>(R.id.terms_checkbox).isEnabled = enabled
        requireView().findViewById<Button>(R.id.reset_password_with_email).isEnabled = enabled
        requireView().findViewById<Button>(R.id.reset_password_with_document).isEnabled = enabled
        requireView().findViewById<DDFacebookLoginButton>(R.id.facebook_signin_button).isEnabled = enabled
        requireView().findViewById<RoundCornersButton>(R.id.sign_up_button).isEnabled = enabled
    }

    /**
     * The error is shown on the wrapping TextInputLayout, and an empty string hides it. The other
     * field setters below work the same way.
     */
    fun setNameError(error: String) {
        requireView().findViewById<TextInputLayout>(R.id.name_wrapper).error = error
    }

    fun setDocumentError(error: String) {
        requireView().findViewById<TextInputLayout>(R.id.document_wrapper).error = error
    }

    fun setEmailError(error: String) {
        requireView().findViewById<TextInputLayout>(R.id.email_wrapper).error = error
    }

    fun setTelephoneError(error: String) {
        requireView().findViewById<TextInputLayout>(R.id.telephone_wrapper).error = error
    }

    fun setBirthdayError(error: String) {
        requireView().findViewById<TextInputLayout>(R.id.birthday_wrapper).error = error
    }

    fun setPasswordError(error: String) {
        requireView().findViewById<TextInputLayout>(R.id.password_wrapper).error = error
    }

    fun setRepeatPasswordError(error: String) {
        requireView().findViewById<TextInputLayout>(R.id.repeat_password_wrapper).error = error
    }

    /**
     * Nullable, unlike the field setters. Null clears the error, as the checkbox listener in
     * initViews does.
     */
    fun setTermsError(error: String?) {
        requireView().findViewById<CheckBox>(R.id.terms_checkbox).error = error
    }

    // The row of the checkbox and its text shows only when the store has terms
    fun setTermsOfUseUrl(url: String?) {
        // The visibility is set on the text's parent, so the checkbox shares that row and hides
        // with it.
        val terms = requireView().findViewById<DeliveryTextView>(R.id.terms)
        (terms.parent as View).visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!url.isNullOrEmpty()) {
            // Builds the text as the accept phrase, then the "terms of use" string as a link that
            // runs TermsOfUseAction with this url, then a period.
            terms.text = TextUtils.concat(getString(R.string.read_and_accept_the_terms),
                    getString(R.string.terms_of_use).withClickableLink(TermsOfUseAction(this, url)), ".")
        }
    }

    // The e-mail or document already has an account: its error and its password recovery show
    fun showDuplicateDocument() {
        // This recovery button stays visible until the document is edited or the form is submitted
        // again.
        setDocumentError(getString(R.string.duplicate_document))
        requireView().findViewById<Button>(R.id.reset_password_with_document).visibility = View.VISIBLE
    }

    fun showDuplicateEmail() {
        setEmailError(getString(R.string.duplicate_email))
        requireView().findViewById<Button>(R.id.reset_password_with_email).visibility = View.VISIBLE
    }

    fun finishResetPassword() {
        showError(getString(R.string.reset_password_sent))
    }

    companion object {

        /**
         * DatePickerDialog months are zero-based, so the listener adds 1. Picking 5 March 1990
         * arrives as month 2 and is written as "05/03/1990".
         */
        private fun showDatePicker(fragment: SignUpFragment) {
            // When the fragment is detached, activity is null and no dialog opens.
            fragment.activity?.let {
                val datePickDialog = DatePickerDialog(it, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    fragment.requireView().findViewById<GenericMaskedInput>(R.id.birthday)
                            .setText(String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year))
                }, 1990, 1, 1);
                datePickDialog.show();
            }
        }

        /**
         * Logs two events, resets the method to "normal" and hides both recovery buttons, so only
         * the new response can show them again. It then sends the fields as typed, except the
         * birthday.
         */
        fun onSignUpClick(fragment: SignUpFragment) {
            fragment.trackEvent("signup_email")
            fragment.trackEvent("signup_submit")

            fragment.mSignUpMethod = "normal"

            fragment.requireView().findViewById<Button>(R.id.reset_password_with_email).visibility = View.GONE
            fragment.requireView().findViewById<Button>(R.id.reset_password_with_document).visibility = View.GONE

            val presenter = (fragment.getPresenter() as SignUpPresenterInterface)
            presenter.signUp(fragment.requireView().findViewById<TextInputEditText>(R.id.name).text.toString(),
                    fragment.requireView().findViewById<CpfInput>(R.id.document).text.toString(),
                    fragment.requireView().findViewById<TextInputEditText>(R.id.email).text.toString(),
                    fragment.requireView().findViewById<GenericMaskedInput>(R.id.telephone).text.toString(),
                    formatBirthday(fragment.requireView().findViewById<GenericMaskedInput>(R.id.birthday).text.toString()) ?: "",
                    fragment.requireView().findViewById<TextInputEditText>(R.id.password).text.toString(),
                    fragment.requireView().findViewById<TextInputEditText>(R.id.repeat_password).text.toString(),
                    fragment.requireView().findViewById<CheckBox>(R.id.terms_checkbox).isChecked)
        }

        /**
         * The Facebook login does not run here. This only broadcasts "ready_to_facebook_login" for
         * whichever receiver is registered for that action.
         */
        fun onFacebookLoginClick(fragment: SignUpFragment) {
            fragment.trackEvent("signup_fb_login")

            fragment.mSignUpMethod = "facebook"

            val intent = Intent("ready_to_facebook_login")
            LocalBroadcastManager.getInstance(fragment.appActivity).sendBroadcast(intent)
        }

        /**
         * resetPassword takes an e-mail and a document. Each recovery button fills one of them and
         * leaves the other empty.
         */
        fun onResetWithEmailClick(fragment: SignUpFragment) {
            val presenter = (fragment.getPresenter() as SignUpPresenter)
            presenter.resetPassword(fragment.requireView().findViewById<TextInputEditText>(R.id.email).text.toString(), "")
        }

        fun onResetWithDocumentClick(fragment: SignUpFragment) {
            val presenter = (fragment.getPresenter() as SignUpPresenter)
            presenter.resetPassword("", fragment.requireView().findViewById<CpfInput>(R.id.document).text.toString())
        }

        /**
         * Returns true only for IME_ACTION_DONE. Any other action id returns false and does
         * nothing.
         */
        fun onEditorAction(fragment: SignUpFragment, actionId: Int): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // performClick follows the same path as a tap, including the event tracking in
                // onSignUpClick.
                fragment.requireView().findViewById<RoundCornersButton>(R.id.sign_up_button).performClick();

                // Once the layout settles after submitting, bring the bottom of the form into view.
                fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_sign_up).apply {
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself on the first layout pass, so the form
                            // scrolls to the bottom once rather than on every later layout.
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            fullScroll(View.FOCUS_DOWN)
                        }
                    })
                }

                return true
            }
            return false
        }

        fun onEmailTextChanged(fragment: SignUpFragment) {
            // Whatever the presenter last reported becomes stale once the e-mail is edited, so the
            // recovery button and the error are both cleared.
            if (fragment.requireView().findViewById<Button>(R.id.reset_password_with_email).visibility == View.VISIBLE) {
                fragment.requireView().findViewById<Button>(R.id.reset_password_with_email).visibility = View.GONE
            }
            fragment.requireView().findViewById<TextInputLayout>(R.id.email_wrapper).error = null

            // Offer a clickable correction when the typed address looks mistyped.
            ValidationUtil.suggestEmail(fragment.requireView().findViewById<TextInputEditText>(R.id.email).text.toString())?.also { suggestion ->
                val text = fragment.getString(R.string.you_meant, suggestion)
                // Tapping the suggestion replaces the e-mail text. That fires textChanges again,
                // so this function runs once more for the corrected address.
                val message = Utils.linkify(text, suggestion, ClickSpan.OnClickListener {
                    fragment.requireView().findViewById<TextInputEditText>(R.id.email).setText(suggestion)
                })
                fragment.requireView().findViewById<TextInputLayout>(R.id.email_wrapper).error = message
                // textinput_error is the Material library's own error TextView. It needs
                // LinkMovementMethod, or the span in the error message will not respond to taps.
                fragment.requireView().findViewById<TextInputLayout>(R.id.email_wrapper).findViewById<TextView>(R.id.textinput_error)?.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * Does the same as onEmailTextChanged for the document field, but offers no suggestion.
         */
        fun onDocumentTextChanged(fragment: SignUpFragment) {
            if (fragment.requireView().findViewById<Button>(R.id.reset_password_with_document).visibility == View.VISIBLE) {
                fragment.requireView().findViewById<Button>(R.id.reset_password_with_document).visibility = View.GONE
            }

            fragment.requireView().findViewById<TextInputLayout>(R.id.document_wrapper).error = null
        }
    }
}
