/*
 * Second sign-up screen that collects email, telephone, document, birthday and terms acceptance,
 * and hands them to the presenter from createPresenter. initializeFields or fillForm prefill the
 * inputs and cache the values in the m*String fields. updateFieldsEnabled then locks any field
 * that already has a value, unless an error setter flagged it or skipField names it. showLoading
 * disables every input, and hideLoading reapplies the same enable rules. submitForm clears the
 * error flags before each submission, so only errors reported again reopen locked fields.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.extensions.toApiDate
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.presenters.SignUpSecondStepPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_login_second_step.*
import java.util.regex.Pattern

open class SignUpSecondStepFragment : BasePresenterFragment() {
    /**
     * The value becomes the toolbar title in initViews; subclasses can override it to change that
     * title.
     */
    protected open val presenterKey: String
        get() = resources.getString(R.string.log_in_second_step)

    /**
     * Cached values from fillForm or the date picker; a null or empty value keeps its field
     * editable.
     */
    var mEmailString: String? = null
    var mTelephoneString: String? = null
    var mDocumentString: String? = null
    var mBirthdayString: String? = null
    /**
     * Set by the error setters and cleared by submitForm; while true the field stays editable
     * through loading cycles.
     */
    var mEmailShouldBeEnabled = false
    var mTelephoneShouldBeEnabled = false
    var mDocumentShouldBeEnabled = false
    var mBirthdayShouldBeEnabled = false

    /**
     * Checked with contains, so "email,document" forces both the email and document fields to be
     * enabled and focusable; birthday ignores it.
     */
    var skipField: String = ""

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_login_second_step, container, false)

    override fun createPresenter(): BasePresenter<BaseView> = SignUpSecondStepPresenter()

    final override fun initViews() {
        val color = AppSettings.default.color

        StatusBarColor.setColor(appActivity, color, true)

        toolbar?.setBackgroundColor(color)
        finishButton?.tint(color)
        toolbar.title = presenterKey
        appActivity.setSupportActionBar(toolbar)
        // setSupportActionBar must run first, or supportActionBar is null and the non-null
        // assertion throws.
        appActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        terms.movementMethod = LinkMovementMethod.getInstance()

        toolbar.setNavigationOnClickListener {
            appActivity.onBackPressed()
        }

        calendar.setColorFilter(resources.getColor(R.color.password_toggle))

        calendar.setOnClickListener {
            openDatePicker()
        }

        birthday.setInputMask(InputMask.Birthday())
        telephone.setInputMask(InputMask.Telephone())

        finishButton.setOnClickListener {
            submitForm()
        }

        // Tapping the terms text toggles the checkbox, while LinkMovementMethod lets any links
        // inside it be followed.
        terms.setOnClickListener {
            termsCheckbox.toggle()
        }
    }

    final override fun showLoading() {
        loading.visibility = View.VISIBLE
        finishButton.visibility = View.INVISIBLE
        email.isEnabled = false
        telephone.isEnabled = false
        document.isEnabled = false
        birthday.isEnabled = false
        calendar.isEnabled = false
    }

    final override fun hideLoading() {
        loading.visibility = View.GONE
        finishButton.visibility = View.VISIBLE
        // Starting at zero alpha makes the button fade in rather than pop back.
        finishButton.alpha = 0f
        finishButton.animate().alpha(1f).start()

        // Inputs are restored through the enable rules rather than all switched on, so prefilled
        // fields stay locked after loading.
        updateFieldsEnabled(skipField)
        // The calendar icon is re-enabled without condition, even when the birthday field stays
        // locked.
        calendar.isEnabled = true
    }

    private fun updateFieldsEnabled(skipField: String) {
        email.isEnabled = mEmailShouldBeEnabled ||
                (mEmailString==null || mEmailString?.length ?: 0 == 0) ||
                skipField.contains("email")

        telephone.isEnabled = mTelephoneShouldBeEnabled ||
                (mTelephoneString==null || mTelephoneString?.length ?: 0 == 0) ||
                skipField.contains("telephone")

        document.isEnabled = mDocumentShouldBeEnabled ||
                (mDocumentString==null || mDocumentString?.length ?: 0 == 0) ||
                skipField.contains("document")

        birthday.isEnabled = mBirthdayShouldBeEnabled ||
                (mBirthdayString==null || mBirthdayString?.length ?: 0 == 0)
    }

    final override fun showMessage(message: String?) {
        val snack = Snackbar.make(vSignUpSecondRootView, message ?: "", Snackbar.LENGTH_LONG)
        snack.show()
    }

    fun fillForm(email: String, telephone: String, document: String, birthday: String) {
        mEmailString = email
        mTelephoneString = telephone
        // Pattern.quote makes "." literal rather than a regex wildcard, so "123.456.789-00" is
        // cached as "12345678900".
        mDocumentString = TextHelper.coalesce(document)
                .replace(Pattern.quote(".").toRegex(), "")
                .replace(Pattern.quote("-").toRegex(), "")
        mBirthdayString = birthday

        this.email.setText(email)
        this.telephone.setText(telephone)
        this.document.setText(TextHelper.formatDocument(mDocumentString))
        this.document.applyMask()
        // The birthday text is shown after DateHelper conversion, while the unconverted string is
        // what gets cached.
        this.birthday.setText(DateHelper.convertDateFormat(birthday))

        // Runs after the texts are set, using the cached values just assigned.
        updateFieldsEnabled(skipField)

        // Only the first matching branch runs, so focus goes to the earliest field, in the order
        // email, telephone, document, birthday, that is empty or named in skipField.
        when {
            this.email.text.toString().isEmpty() || skipField.contains("email") ->
                this.email.requestFocus()

            this.telephone.text!!.toString().isEmpty() || skipField.contains("telephone") ->
                this.telephone.requestFocus()

            this.document.text!!.toString().isEmpty() || skipField.contains("document") -> {
                this.document.requestFocus()

                // A document that starts with "111" is cleared once it takes focus.
                if (this.document.text!!.toString().startsWith("111")) {
                    this.document.setText("")
                }
            }

            this.birthday.text.toString().isEmpty() ->
                this.birthday.requestFocus()
        }
    }

    /**
     * Null user properties become empty strings, which leaves those fields editable.
     */
    fun initializeFields(user: User) {
        fillForm(user.email ?: "", user.phone ?: "", user.document ?: "", user.birthday ?: "")
    }

    /**
     * Clearing sets an empty error text but leaves the enable flags untouched; terms is cleared
     * with null instead.
     */
    fun clearEmailError() = setEmailError("")

    fun clearTelephoneError() = setTelephoneError("")

    fun clearDocumentError() = setDocumentError("")

    fun clearBirthdayError() = setBirthdayError("")

    fun clearTermsError() = setTermsError(null)

    /**
     * A non-empty message flags the field and unlocks it right away, so a later hideLoading keeps
     * it editable until the next submit.
     */
    fun setDocumentError(message: String) {
        document_wrapper.error = message

        if (message.isNotEmpty()) {
            mDocumentShouldBeEnabled = true

            document.isEnabled = true
        }
    }

    fun setEmailError(message: String) {
        email_wrapper.error = message

        if (message.isNotEmpty()) {
            mEmailShouldBeEnabled = true

            email.isEnabled = true
        }
    }

    fun setTelephoneError(message: String) {
        telephone_wrapper.error = message

        if (message.isNotEmpty()) {
            mTelephoneShouldBeEnabled = true

            telephone.isEnabled = true
        }
    }

    fun setBirthdayError(message: String) {
        birthday_wrapper.error = message

        if (message.isNotEmpty()) {
            mBirthdayShouldBeEnabled = true

            birthday.isEnabled = true
        }
    }

    fun setTermsError(message: String?) {
        termsCheckbox.error = message
    }

    /**
     * Runs only while attached to an activity. DatePickerDialog months are zero-based, hence the
     * +1: picking 5 March 2000 gives month 2 and the string "05/03/2000".
     */
    private fun openDatePicker() {
        activity?.let {
            DatePickerDialog(it,
                    DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                        val day = dayOfMonth.toString().padStart(2, '0')
                        val newMonth = (month + 1).toString().padStart(2, '0')
                        val newDate = "$day/$newMonth/$year"

                        // Stores the new date and runs the enable rules again, leaving the other
                        // fields as typed.
                        mBirthdayString = newDate
                        birthday.setText(DateHelper.convertDateFormat(newDate))
                        // Reruns the enable rules after the new birthday is cached, which can lock
                        // a birthday field that was empty before.
                        updateFieldsEnabled(skipField)
                    },
                    1990, 1, 1).show()
        }
    }

    /**
     * The flags are reset before submitting, so only errors the presenter reports again reopen
     * fields.
     */
    private fun submitForm() {
        mEmailShouldBeEnabled = false
        mTelephoneShouldBeEnabled = false
        mDocumentShouldBeEnabled = false
        mBirthdayShouldBeEnabled = false

        activity?.apply {
            hideKeyboard()
        }

        (getPresenter() as SignUpSecondStepPresenterInterface).onFinishLogin(
                email.text.toString(),
                telephone.text!!.toString(),
                document.text!!.toString(),
                (birthday.text?.toString() ?: "").toApiDate() ?: "",
                termsCheckbox.isChecked
        )
    }

    /**
     * Reports success to the hosting activity's caller and closes that activity.
     */
    fun finishWithResult() {
        appActivity.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The expression body is a lambda, so calling termsOfUse returns a function; the web view
     * intent is built and started only when that function is invoked.
     */
    private fun termsOfUse(url: String) = {
        val intent = IntentsFactory.createToolBarWebViewIntent(
                activity as Context?, url, getString(R.string.store_terms_and_policies))
        activity?.apply {
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
