/*
 * Drives the sign-up screen: it validates the form fields, sends the fragment an error or a
 * cleared state for each field, and, when the form is clean, builds a credential and sends a
 * sign-up request through the web services. The target store comes from app settings first and
 * otherwise from the store observed through the store repository, which setStore records. With
 * neither, sign-up goes to the brand-wide endpoint and password reset is skipped. Responses arrive
 * on Rx subscribers whose subscriptions are kept so that onDestroy can unsubscribe them. A
 * successful sign-up saves the user and token through the user repository, and its callback hands
 * the credential back to the fragment.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.mahaloPoke.R
import com.google.android.gms.auth.api.credentials.Credential
import rx.Observable
import rx.Subscriber
import rx.Subscription
import timber.log.Timber

class SignUpPresenter : SimplePresenter<SignUpFragment>(), SignUpPresenterInterface {

    /**
     * Kept so onDestroy can cancel a sign-up request still in flight; it is reassigned on each
     * sign-up that passes validation.
     */
    private var signUpSubscription: Subscription? = null
    private var resetPasswordSubscription: Subscription? = null
    /**
     * Set only after every field passes validation, and read again by the saveLoggedUser callback.
     */
    private var credential: Credential? = null
    /**
     * Last value emitted by the store LiveData and may be null; a null store makes the terms
     * optional and leaves the settings value as the only source for the encoded store id.
     */
    private var store: BasicStore? = null
    /**
     * Read from the arguments and passed on to saveUser when the new user is stored.
     */
    private var fromLandingPage: Boolean = false

    /**
     * Repositories are created on first use, not when the presenter is built.
     */
    private val userRepository: Lazy<UserRepository> = lazy { UserRepository() }
    private val storeRepository: Lazy<StoreRepository> = lazy { StoreRepository() }
    /**
     * Reading this creates storeRepository too, because the LiveData comes from its getBasicStore.
     */
    private val storeLiveData: Lazy<LiveData<BasicStore>> = lazy { storeRepository.value.getBasicStore() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is the lifecycle owner here; each emission replaces the stored store, and
        // a non-null store also gives the fragment its terms-of-use link.
        storeLiveData.value.observe(this, {
            setStore(it)
            if (it != null) withView { fragment -> fragment.setTermsOfUseUrl(it.termsOfUseUrl) }
        })
    }

    override fun handleArguments(arguments: Bundle?) {
        // Without arguments, fromLandingPage keeps its default of false.
        if (arguments == null) return
        fromLandingPage = arguments.getBoolean(ARGS_FROM_LANDING_PAGE)
    }

    /**
     * Both pending requests are unsubscribed and their references cleared before the superclass
     * tears down.
     */
    override fun onDestroy() {
        signUpSubscription?.let {
            it.unsubscribe()
            signUpSubscription = null
        }
        resetPasswordSubscription?.let {
            it.unsubscribe()
            resetPasswordSubscription = null
        }
        super.onDestroy()
    }


    /*
        Public methods
     */

    fun getCredential() = credential

    fun setStore(store: BasicStore?) {
        this.store = store
    }


    fun getStoreRepository() = storeRepository.value


    /*
        Implementation Signup Presenter
     */

    override fun signUp(name: String,
                        document: String,
                        email: String,
                        telephone: String,
                        birthday: String,
                        password: String,
                        repeatPassword: String,
                        acceptedTermsCheck: Boolean) {

        // Every field is checked even after one fails, so all invalid fields show their messages
        // in one pass; this flag alone decides whether the request is sent.
        var hasError = false

        // Terms are required only when the known store has a non-empty terms URL; with no store,
        // or with a null or empty URL, this is false.
        val termsAreRequired = !store?.termsOfUseUrl.isNullOrEmpty()

        if (!ValidationUtil.isValidName(name)) {
            withView {
                it.setNameError(app.getString(R.string.invalid_name))
            }
            hasError = true
        } else {
            withView(nameValid())
        }
        if (!ValidationUtil.isValidEmail(email)) {
            withView(emailError())
            hasError = true
        } else {
            withView(emailValid())
        }
        if (!ValidationUtil.isValidDocument(document)) {
            withView(documentError())
            hasError = true
        } else {
            withView(documentValid())
        }
        if (!ValidationUtil.isValidTelephone(telephone)) {
            withView(telephoneError())
            hasError = true
        } else {
            withView(telephoneValid())
        }
        if (!ValidationUtil.isValidBirthday(birthday)) {
            withView(birthdayError())
            hasError = true
        } else {
            withView(birthdayValid())
        }
        if (!ValidationUtil.isValidPassword(password)) {
            withView {
                it.setPasswordError(app.getString(R.string.short_password))
            }
            hasError = true
        } else {
            withView(passwordValid())
        }
        if (!ValidationUtil.passwordsMatch(password, repeatPassword)) {
            withView {
                it.setRepeatPasswordError(app.getString(R.string.invalid_repeat_password))
            }
            hasError = true
        } else {
            withView(repeatPasswordValid())
        }
        // For example, an unticked box with a store whose termsOfUseUrl is empty takes the else
        // branch and clears the terms error.
        if (!acceptedTermsCheck && termsAreRequired) {
            withView(termsError())
            hasError = true
        } else {
            withView(termsValid())
        }

        if (!hasError) {
            // Built from the email, name and password so it can be handed to the fragment after
            // the user is saved.
            credential = Credential.Builder(email)
                    .setName(name)
                    .setPassword(password)
                    .build()

            // The settings value wins over the observed store; when both are null, the request
            // uses signUpBrand, which carries only the brand and no store id.
            val encodedStore = AppSettings.default.storeEncoded ?: store?.encodedId

            val call: Observable<SignUpResponse> = if (encodedStore == null) {
                DeliveryApplication.getWebservices().signUpBrand(AppSettings.default.brand, name, email, document,
                        telephone, birthday, password, "")
            } else {
                DeliveryApplication.getWebservices().signUp(AppSettings.default.brand, encodedStore,
                        name, email, document, telephone, birthday, password, "")
            }

            // Loading is shown before subscribing; the subscriber hides it on completion or on
            // error.
            withView(processSignUpStart())

            val callObservable = call.compose(DefaultSchedulers.transformer())

            signUpSubscription = callObservable.subscribe(processSignUpSubscriber())
        }
    }

    /**
     * Returns early, without showing loading or calling the service, when neither the settings nor
     * the store give an encoded store id.
     */
    fun resetPassword(email: String, document: String) {
        val storeEncoded = AppSettings.default.storeEncoded ?: store?.encodedId ?: return

        withView(resetPasswordStart())

        resetPasswordSubscription = DeliveryApplication.getWebservices().resetPassword(
                AppSettings.default.brand, storeEncoded, email, document)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : Subscriber<ResetPasswordResponse>() {
                    override fun onNext(t: ResetPasswordResponse) {
                        onGotResetPasswordResponse(t)
                    }

                    override fun onCompleted() {
                        withView(resetPasswordCompleted())
                    }

                    // Loading is hidden here as well, because under the RxJava contract
                    // onCompleted does not follow onError.
                    override fun onError(e: Throwable) {
                        withView { it.showError(app.getString(R.string.generic_network_error)) }
                        withView(resetPasswordErrorDone())
                    }


                })

    }

    /*
        Private methods
     */

    private fun onGotResetPasswordResponse(resetPasswordResponse: ResetPasswordResponse) {
        // Success finishes the reset. A failure that carries a server message shows that message,
        // and a failure with an empty message is logged and shown as the generic error.
        if (resetPasswordResponse.statusType == BaseResponseOld.Status.Success) {
            withView { it.finishResetPassword() }
        } else if (resetPasswordResponse.message.isNotEmpty()) {
            withView(resetPasswordMessageError(resetPasswordResponse))
        } else {
            Timber.e(Throwable(), "Error trying to reset password")
            withView { it.showError(app.getString(R.string.generic_error)) }
        }

    }

    private fun onGotResponse(response: SignUpResponse) {
        // Duplicate document and duplicate email get their own messages; any other or null code
        // falls back to the generic error.
        if (response.statusType == BaseResponseOld.Status.Fail) {
            if (response.code != null) {
                if (response.code == SignUpResponse.CODE_DUPLICATE_DOCUMENT) {
                    withView { it.showDuplicateDocument() }
                } else if (response.code == SignUpResponse.CODE_DUPLICATE_EMAIL) {
                    withView { it.showDuplicateEmail() }
                } else {
                    withView { it.showError(app.getString(R.string.generic_error)) }
                }
            } else {
                withView { it.showError(app.getString(R.string.generic_error)) }
            }
            return
        }
        // A successful response that lacks the user, the token or the token value returns
        // silently: nothing is saved and no message is shown.
        val user = response.data?.user
        val token = response.data?.token
        if (user == null || token == null || token.value == null) {
            return
        }

        // The non-null assertion holds because of the check above; saveLoggedUser supplies the
        // callback that reports the credential to the fragment.
        userRepository.value.saveUser(user, token.value!!, fromLandingPage,
                saveLoggedUser())
    }

    /**
     * The lambda reads the credential field when it runs, not when it is created, so it sees the
     * value set by the latest valid sign-up.
     */
    private fun saveLoggedUser(): () -> Unit = { withView { it.onCredentialSuccess(credential) } }

    private fun processSignUpSubscriber() = object : Subscriber<SignUpResponse>() {
        override fun onNext(response: SignUpResponse) = onGotResponse(response)

        override fun onCompleted() = withView { it.hideLoading() }

        // The generic error goes through ProcessSignUpErrorAction, and loading is then hidden,
        // because onCompleted is not called after an error.
        override fun onError(e: Throwable) {
            withView(ProcessSignUpErrorAction(this@SignUpPresenter))
            withView { it.hideLoading() }
        }
    }

    // View actions: a valid field loses its error
    private fun nameValid(): (SignUpFragment) -> Unit = { it.setNameError("") }
    /**
     * Invalid email, document, telephone, birthday and terms are shown by separate action classes
     * built with this presenter; valid fields are cleared with an empty string.
     */
    private fun emailError(): (SignUpFragment) -> Unit = ShowInvalidEmailError(this)
    private fun emailValid(): (SignUpFragment) -> Unit = { it.setEmailError("") }
    private fun documentError(): (SignUpFragment) -> Unit = ShowInvalidDocumentError(this)
    private fun documentValid(): (SignUpFragment) -> Unit = { it.setDocumentError("") }
    private fun telephoneError(): (SignUpFragment) -> Unit = ShowInvalidTelephoneError(this)
    private fun telephoneValid(): (SignUpFragment) -> Unit = { it.setTelephoneError("") }
    private fun birthdayError(): (SignUpFragment) -> Unit = ShowInvalidBirthdayError(this)
    private fun birthdayValid(): (SignUpFragment) -> Unit = { it.setBirthdayError("") }
    private fun passwordValid(): (SignUpFragment) -> Unit = { it.setPasswordError("") }
    private fun repeatPasswordValid(): (SignUpFragment) -> Unit = { it.setRepeatPasswordError("") }
    private fun termsError(): (SignUpFragment) -> Unit = ShowTermsNotAcceptedError(this)
    /**
     * The terms error is cleared with null instead of the empty string used for the text fields.
     */
    private fun termsValid(): (SignUpFragment) -> Unit = { it.setTermsError(null) }
    private fun processSignUpStart(): (SignUpFragment) -> Unit = { it.showLoading() }
    private fun resetPasswordStart(): (SignUpFragment) -> Unit = { it.showLoading() }
    /**
     * The reset flow hides loading both on completion and on error, the same way the sign-up
     * subscriber does.
     */
    private fun resetPasswordCompleted(): (SignUpFragment) -> Unit = { it.hideLoading() }
    private fun resetPasswordErrorDone(): (SignUpFragment) -> Unit = { it.hideLoading() }
    /**
     * Shows the server's own message; it is used only when that message is non-empty.
     */
    private fun resetPasswordMessageError(response: ResetPasswordResponse): (SignUpFragment) -> Unit =
            { it.showError(response.message) }

    companion object {
        /**
         * Argument key read by handleArguments.
         */
        private const val ARGS_FROM_LANDING_PAGE = "from_landing_pf"
    }

}
