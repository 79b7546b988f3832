package com.ellenia.direto.activities

import android.content.Intent
import android.os.Bundle
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.utils.LoginActivityDelegate
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.credentials.Credential

/**
 * Hosts the sign-in and sign-up screen, AuthenticationFragment, whatever the intent names. The
 * extras start_on_sign_up, from_landing_pf and from reach it as its arguments. A finished login
 * closes this screen.
 */
class LoginActivity : DeliveryActivity(), LoginActivityInterface {

    /**
     * Created in onCreate, and every override below goes through it, so none of them may run
     * before onCreate.
     */
    private lateinit var loginActivityDelegate: LoginActivityDelegate
    private var alreadyShowedGoogleLoginDialog = false
    private var loading = false

    override fun getFragmentName(): String = AuthenticationFragment::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginActivityDelegate = LoginActivityDelegate(this)
    }

    /**
     * super hands the result to the fragments first. The delegate then sees every result, whatever
     * its request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The delegate is released before super.onDestroy, while the activity is still whole.
     */
    override fun onDestroy() {
        loginActivityDelegate.release()
        super.onDestroy()
    }

    override fun startCredentialLogin() {
        loginActivityDelegate.start()
    }

    /**
     * The credential is handed to the delegate to save before this screen closes.
     */
    override fun onCredentialResolved(credential: Credential) {
        loginActivityDelegate.saveCredential(credential)
        finish()
    }

    override fun setCredentialListener(listener: CredentialListener) {
        loginActivityDelegate.setListener(listener)
    }

    /**
     * The flag is kept even when no AuthenticationFragment is attached, so isLoading still reports
     * the last value set.
     */
    override fun setLoading(loading: Boolean) {
        this.loading = loading
        val authFragment = supportFragmentManager.fragments.filterIsInstance(AuthenticationFragment::class.java).firstOrNull()
        if (loading) {
            authFragment?.showLoading()
        } else {
            authFragment?.hideLoading()
        }
    }

    override fun isLoading(): Boolean = loading

    override fun markGoogleLoginDialogShown() {
        alreadyShowedGoogleLoginDialog = true
    }

    override fun getAlreadyShowedGoogleLoginDialog(): Boolean = alreadyShowedGoogleLoginDialog

    // There is no store screen here: the login is done, and the screens below learn of it from the
    // "broadcast_login" broadcast and this screen's result.
    override fun refreshStoreFragment() {
        finish()
    }

    /**
     * The Facebook logout waits until the delegate is ready, not until this call.
     */
    override fun disableAutoSignIn() {
        loginActivityDelegate.runWhenReady {
            LoginManager.getInstance().logOut()
        }
    }
}
