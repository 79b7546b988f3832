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

/**
 * Presenter for the sign-up screen: validates the form, submits sign-up or password reset, and
 * saves the returned user.
 */
class SignUpPresenter : SimplePresenter<SignUpFragment>(), SignUpPresenterInterface {

    private var signUpSubscription: Subscription? = null
    private var resetPasswordSubscription: Subscription? = null
    private var credential: Credential? = null
    private var store: BasicStore? = null
    private var fromLandingPage: Boolean = false

    private val userRepository: Lazy<UserRepository> = lazy { UserRepository() }
    private val storeRepository: Lazy<StoreRepository> = lazy { StoreRepository() }
    /**
     * Lazy, so the store repository and its LiveData are created only when onCreate first observes
     * them.
     */
    private val storeLiveData: Lazy<LiveData<BasicStore>> = lazy { storeRepository.value.getStore() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with this presenter as lifecycle owner; a null store clears the cached store,
        // and only a non-null store pushes its terms URL to the view.
        storeLiveData.value.observe(this, {
            setStore(it)
            if (it != null) runOnView { fragment -> fragment.setTermsOfUseUrl(it.termsOfUseUrl) }
        })
    }

    override fun onRestoreState(savedState: Bundle?) {
        // Without a saved bundle, fromLandingPage keeps its default of false.
        if (savedState == null) return
        fromLandingPage = savedState.getBoolean(ARGS_FROM_LANDING_PAGE)
    }

    override fun onDestroy() {
        // Unsubscribing stops late responses from reaching the view after destroy.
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

        // Every check runs, with no early return, so all field errors show at once.
        var hasError = false

        // Terms are required only when the store has a non-empty terms URL; a null store means not
        // required.
        val termsAreRequired = !store?.termsOfUseUrl.isNullOrEmpty()

        if (!ValidationUtil.isValidName(name)) {
            runOnView {
                it.setNameError(app.getString(R.string.invalid_name))
            }
            hasError = true
        } else {
            runOnView(nameValid())
        }
        if (!ValidationUtil.isValidEmail(email)) {
            runOnView(emailError())
            hasError = true
        } else {
            runOnView(emailValid())
        }
        if (!ValidationUtil.isValidDocument(document)) {
            runOnView(documentError())
            hasError = true
        } else {
            runOnView(documentValid())
        }
        if (!ValidationUtil.isValidTelephone(telephone)) {
            runOnView(telephoneError())
            hasError = true
        } else {
            runOnView(telephoneValid())
        }
        if (!ValidationUtil.isValidBirthday(birthday)) {
            runOnView(birthdayError())
            hasError = true
        } else {
            runOnView(birthdayValid())
        }
        if (!ValidationUtil.isValidPassword(password)) {
            runOnView {
                it.setPasswordError(app.getString(R.string.short_password))
            }
            hasError = true
        } else {
            runOnView(passwordValid())
        }
        if (!ValidationUtil.passwordsMatch(password, repeatPassword)) {
            runOnView {
                it.setRepeatPasswordError(app.getString(R.string.invalid_repeat_password))
            }
            hasError = true
        } else {
            runOnView(repeatPasswordValid())
        }
        // Example: unchecked box with a terms URL set is an error; unchecked with no URL passes.
        if (!acceptedTermsCheck && termsAreRequired) {
            runOnView(termsError())
            hasError = true
        } else {
            runOnView(termsValid())
        }

        if (!hasError) {
            // Built before the request and exposed through getCredential.
            credential = Credential.Builder(email)
                    .a(name)
                    .b(password)
                    .build()

            // The store id from AppSettings wins over the observed store; when both are null the
            // brand-level sign-up is used.
            val encodedStore = AppSettings.instance.storeEncoded ?: store?.encodedId

            val call: Observable<SignUpResponse> = if (encodedStore == null) {
                DeliveryApplication.webservices.signUpBrand(AppSettings.instance.brand, name, email, document,
                        telephone, birthday, password, "")
            } else {
                DeliveryApplication.webservices.signUp(AppSettings.instance.brand, encodedStore,
                        name, email, document, telephone, birthday, password, "")
            }

            // The start state is shown before subscribing, so the view is already updated if the
            // response arrives quickly.
            runOnView(processSignUpStart())

            val callObservable = call.compose(DefaultSchedulers.transformer())

            signUpSubscription = callObservable.subscribe(processSignUpSubscriber())
        }
    }

    fun resetPassword(email: String, document: String) {
        // With no store id from either source, this returns without any view update.
        val storeEncoded = AppSettings.instance.storeEncoded ?: store?.encodedId ?: return

        runOnView(resetPasswordStart())

        resetPasswordSubscription = DeliveryApplication.webservices.resetPassword(
                AppSettings.instance.brand, storeEncoded, email, document)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : Subscriber<ResetPasswordResponse>() {
                    override fun onNext(t: ResetPasswordResponse) {
                        onGotResetPasswordResponse(t)
                    }

                    override fun onCompleted() {
                        runOnView(resetPasswordCompleted())
                    }

                    override fun onError(e: Throwable) {
                        runOnView { it.showError(app.getString(R.string.generic_network_error)) }
                        runOnView(resetPasswordErrorDone())
                    }


                })

    }

    /*
        Private methods
     */

    private fun onGotResetPasswordResponse(resetPasswordResponse: ResetPasswordResponse) {
        // Success finishes; otherwise a non-empty server message is shown; otherwise the generic
        // error is shown.
        if (resetPasswordResponse.statusType == BaseResponseOld.Status.Success) {
            runOnView { it.finishResetPassword() }
        } else if (resetPasswordResponse.message.isNotEmpty()) {
            runOnView(resetPasswordMessageError(resetPasswordResponse))
        } else {
            Timber.c(Throwable(), "Error trying to reset password")
            runOnView { it.showError(app.getString(R.string.generic_error)) }
        }

    }

    private fun onGotResponse(response: SignUpResponse) {
        // Duplicate document and duplicate email get their own messages; a null code falls back to
        // the generic error.
        if (response.statusType == BaseResponseOld.Status.Fail) {
            if (response.code != null) {
                if (response.code == SignUpResponse.CODE_DUPLICATE_DOCUMENT) {
                    runOnView { it.showDuplicateDocument() }
                } else if (response.code == SignUpResponse.CODE_DUPLICATE_EMAIL) {
                    runOnView { it.showDuplicateEmail() }
                }
            } else {
                runOnView { it.showError(app.getString(R.string.generic_error)) }
            }
            return
        }
        val user = response.data?.user
        val token = response.data?.token
        // A response without a user or token value ends here without saving; this check makes the
        // later !! on token.value hold.
        if (user == null || token == null || token.value == null) {
            return
        }

        userRepository.value.saveUser(user, token.value!!, fromLandingPage,
                saveLoggedUser())
    }

    companion object {
        /**
         * Bundle key read by onRestoreState.
         */
        private const val ARGS_FROM_LANDING_PAGE = "from_landing_pf"
    }

}
