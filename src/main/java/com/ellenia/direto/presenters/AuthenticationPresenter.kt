/*
 * Drives the Facebook sign-in for AuthenticationFragment. loginWithFacebook opens the Facebook
 * login with profile and email permissions, and processFacebookLogin sends the resulting access
 * token, brand and optional store to the backend. The single response goes to
 * onGotFacebookLoginResponse, which does one of three things: it saves the user through a lazily
 * built UserRepository, opens the second sign-up step, or shows a toast and logs out of Facebook.
 * The network subscription is kept so that onDestroy can cancel it. Fragment updates go through
 * withView, and the fixed actions live in the companion object.
 */
package com.ellenia.direto.presenters

import androidx.fragment.app.Fragment
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils
import com.ellenia.mahaloPoke.R
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import rx.Subscriber
import rx.Subscription

class AuthenticationPresenter : SimplePresenter<AuthenticationFragment>() {
    private var subscription: Subscription? = null
    /**
     * Built on first use, so preferences and webservices are fetched only once a successful login
     * needs to save a user.
     */
    private val userRepository: Lazy<UserRepository> = lazy { userRepositoryInitializer() }
    private fun userRepositoryInitializer(): UserRepository {
        val preferences = AppPreferences.getInstance()
        val webservices = com.ellenia.direto.base.DeliveryApplication.getWebservices()

        return UserRepository(webservices, preferences)
    }


    public override fun onDestroy() {
        if (null != subscription) {
            // Cancelling stops a running login request from reaching this presenter after it is
            // destroyed.
            subscription!!.unsubscribe()
            subscription = null
        }
        super.onDestroy()
    }

    fun loginWithFacebook(fragment: Fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, listOf("public_profile", "email"))
    }

    fun processFacebookLogin(accessToken: String) {
        // Loading is shown before the request and hidden only in onCompleted or onError.
        withView(processFacebookLoginStart)

        val parameters = JsonObject()
        parameters.addProperty("brand_encoded", AppSettings.default.brand)
        // store_encoded is added only when a store is set, while brand_encoded is always sent.
        AppSettings.default.storeEncoded?.apply {
            parameters.addProperty("store_encoded", this)
        }

        val singleLoginResponse = DeliveryApplication
            .getInstance()
            .webservices
            .facebookLogin(accessToken, Utils.loginDescription(), parameters)
            .compose(DefaultSchedulers.transformer())

        // This is the subscription that onDestroy cancels.
        subscription =
            singleLoginResponse.subscribe(object: Subscriber<LoginResponse>() {
                override fun onCompleted() {
                    withView(processFacebookLoginCompleted)
                }

                // Any request failure shows a generic network error, hides loading and clears the
                // Facebook session with logOut.
                override fun onError(e: Throwable) {
                    withView {
                        it.showToast(app.getString(R.string.generic_network_error))
                    }
                    withView(processFacebookLoginFailure)
                    LoginManager.getInstance().logOut()
                }

                override fun onNext(loginResponse: LoginResponse) {
                    onGotFacebookLoginResponse(this@AuthenticationPresenter, loginResponse)
                }
            })
    }

    companion object {
        /**
         * Start shows loading, and both the completed and the failure actions hide it.
         */
        private val processFacebookLoginStart: (AuthenticationFragment) -> Unit = { it.showLoading() }
        private val processFacebookLoginCompleted: (AuthenticationFragment) -> Unit = { it.hideLoading() }
        private val processFacebookLoginFailure: (AuthenticationFragment) -> Unit = { it.hideLoading() }

        /**
         * Passed to saveUser as its callback. When invoked, it calls onLoggedIn on the fragment.
         */
        private fun saveLoggedUserCallback(presenter: AuthenticationPresenter): () -> Unit = {
            presenter.withView { it.onLoggedIn() }
        }

        // The account lacks data the store needs: the second step asks for it, and its OK ends the
        // login
        private fun onGotFacebookLoginResponseFailure(response: LoginResponse): (AuthenticationFragment) -> Unit = { fragment ->
            response.data?.user?.let {
                // Nothing opens when the response carries no user.
                fragment.startActivityForResult(IntentsFactory.createSignUpSecondStepIntent(fragment.activity, it), AuthenticationFragment.SIGN_UP_SECOND_STEP)
            }
        }

        private fun onGotFacebookLoginResponse(
            presenter: AuthenticationPresenter,
            response: LoginResponse
        ) {
            // A non-success envelope stops here with a toast and a Facebook logout. Loading is
            // still hidden later by onCompleted.
            if (BaseResponseOld.Status.Success != response.statusType) {
                presenter.withView {
                    it.showToast(presenter.app.getString(R.string.facebook_log_in_failed))
                }
                LoginManager.getInstance().logOut()
                return
            }

            // data.status decides the outcome. "success" saves the user with the token's access
            // token, "fail" opens the second step, and any other value does nothing. A null data,
            // user, token or access token throws a NullPointerException at the !! operators.
            if ("success" == response.data!!.status) {
                presenter
                    .userRepository
                    .value
                    .saveUser(
                        response.data!!.user!!,
                        response.data!!.token!!.accessToken!!,
                        saveLoggedUserCallback(presenter)
                    )
                return
            }

            if ("fail" == response.data!!.status) {
                presenter.withView(onGotFacebookLoginResponseFailure(response))
            }

        }
    }
}
