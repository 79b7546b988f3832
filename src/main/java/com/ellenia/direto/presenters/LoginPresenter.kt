/*
 * Validates login and password-reset input from a LoginFragment, waits for the basic store from
 * StoreRepository, then sends the request through UserRepository with that store. onCreate must
 * run before onLogin or onResetPassword, because whenStoreIsLoaded reads basicStoreLiveData, which
 * is set there. Responses go to onGotLoginResponse or onGotResetPasswordResponse, which drive the
 * fragment's error, loading and result methods. Stream errors go to ProcessLoginOnError or
 * ProcessResetPasswordOnError, and both subscriptions are kept so onDestroy can unsubscribe them.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.BasicStoreInterface
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.mahaloPoke.R
import com.google.android.gms.auth.api.credentials.Credential
import rx.Subscriber
import rx.Subscription
import timber.log.Timber

class LoginPresenter : SimplePresenter<LoginFragment>() {
    /**
     * Lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var basicStoreLiveData: LiveData<BasicStore>
    /**
     * Null until the whenStoreIsLoaded observer first runs; processLogin and processResetPassword
     * read it with !!, which holds because they are only called from inside that observer.
     */
    private var store: BasicStoreInterface? = null

    /**
     * Lazy, so each repository is built only on first use; the user repository is read through
     * getUserRepository.
     */
    private val storeRepositoryLazy = lazy { StoreRepository() }
    private val userRepositoryLazy = lazy { UserRepository() }

    private var loginSubscription: Subscription? = null
    private var resetPasswordSubscription: Subscription? = null
    /**
     * Built from the last valid email and password given to onLogin, and replaced on each valid
     * attempt; it is what onCredentialResolved receives.
     */
    private var credential: Credential? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basicStoreLiveData = storeRepositoryLazy.value.getBasicStore()
    }

    override fun onDestroy() {
        loginSubscription?.unsubscribe()
        loginSubscription = null

        resetPasswordSubscription?.unsubscribe()
        resetPasswordSubscription = null
        super.onDestroy()
    }

    /**
     * Each field's error is set or cleared on its own, so both messages update on one press, and
     * the request starts only when both pass. A valid email with a short password clears the email
     * error, shows short_password and sends nothing.
     */
    fun onLogin(email: String, password: String) {
        val emailValid = ValidationUtil.isValidEmail(email)
        val passwordValid = ValidationUtil.isValidPassword(password)

        if (!emailValid) {
            withView { fragment ->
                fragment.setEmailError(app.getString(R.string.invalid_email))
            }
        } else {
            withView { fragment -> fragment.clearEmailError() }
        }

        if (!passwordValid) {
            withView { fragment ->
                fragment.setPasswordError(app.getString(R.string.short_password))
            }
        } else {
            withView { fragment -> fragment.clearPasswordError() }
        }

        if (emailValid && passwordValid) {
            withView { fragment -> fragment.showLoading() }
            // Kept so that the same email and password can be passed to onCredentialResolved after a
            // successful login.
            credential = Credential.Builder(email)
                    .setPassword(password)
                    .build()

            // The login call waits for the store, since the repository needs it as an argument.
            whenStoreIsLoaded {
                processLogin(email, password)
            }
        }
    }

    fun onResetPassword(email: String) {
        if (ValidationUtil.isValidEmail(email)) {
            withView { fragment -> fragment.showLoading() }
            whenStoreIsLoaded {
                processResetPassword(email)
            }
        } else {
            withView { fragment ->
                fragment.activity?.let {
                    it.hideKeyboard()
                }
                fragment.showError(app.getString(R.string.invalid_email))
            }
        }
    }

    private fun processLogin(email: String, password: String) {
        loginSubscription = getUserRepository().login(store!!, email, password)
                .subscribe(object : Subscriber<LoginResponse>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        withView(ProcessLoginOnError(this@LoginPresenter))
                    }

                    override fun onNext(response: LoginResponse) {
                        onGotLoginResponse(response)
                    }
                })
    }

    private fun processResetPassword(email: String) {
        resetPasswordSubscription = getUserRepository().resetPassword(store!!, email)
                .subscribe(object : Subscriber<ResetPasswordResponse>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        withView(ProcessResetPasswordOnError(this@LoginPresenter))
                    }

                    override fun onNext(response: ResetPasswordResponse) {
                        onGotResetPasswordResponse(response)
                    }
                })
    }

    private fun whenStoreIsLoaded(whenLoaded: () -> Unit) {
        // Each call registers through observeOnce, and the emitted store overwrites the cached one
        // before the action runs.
        basicStoreLiveData.observeOnce {
            store = it
            whenLoaded()
        }
    }

    private fun onGotLoginResponse(response: LoginResponse) {
        // Only Fail counts as failure. Any other status takes the save path, where data, user,
        // token and value are read with !!, so a response missing any of them throws a
        // NullPointerException.
        if (response.statusType == BaseResponseOld.Status.Fail) {
            withView { fragment ->
                fragment.showError(app.getString(R.string.log_in_failed))
                fragment.hideLoading()
                fragment.enableInputs()
            }
        } else {
            // onCredentialResolved runs only after saveUser calls back.
            getUserRepository().saveUser(response.data!!.user!!, response.data!!.token!!.value!!, {
                withView { fragment -> fragment.onCredentialResolved(credential) }
            })
        }
    }

    private fun onGotResetPasswordResponse(data: ResetPasswordResponse) {
        if (data.statusType == BaseResponseOld.Status.Success) {
            withView { fragment -> fragment.finishResetPassword() }
        } else {
            // A server message is shown as it is. An empty message falls back to generic_error and
            // logs a new Throwable, so Timber still records a stack trace.
            if (data.message.isNotEmpty()) {
                withView { fragment -> fragment.showError(data.message) }
            } else {
                Timber.e(Throwable(), "Error trying to reset password")
                withView { fragment ->
                    fragment.showError(app.getString(R.string.generic_error))
                }
            }
        }
    }

    private fun getUserRepository(): UserRepository {
        return userRepositoryLazy.value
    }

    companion object
}
