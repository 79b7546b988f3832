/*
 * Hosts StoreParentFragment and serves as its LoginActivityInterface, passing credential login,
 * activity results and listener setup through one LoginActivityDelegate created in onCreate. The
 * loading state and the Google dialog flag live in fields that fragments read back through the
 * interface. Methods that touch the store fragment look it up in supportFragmentManager on each
 * call. disableAutoSignIn logs out of Facebook and the user repository, resets the presenter,
 * reloads the last order and returns to the first tab.
 */
package com.ellenia.direto.activities

import android.content.Intent
import android.os.Bundle
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.helpers.WebserviceHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.presenters.StoreParentPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.LoginActivityDelegate
import com.ellenia.mahaloPoke.R
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.credentials.Credential

class StoreActivity : DeliveryActivity(), LoginActivityInterface {

    override fun getFragmentName(): String = StoreParentFragment::class.java.name
    /**
     * Assigned in onCreate, so any delegate-based call made before onCreate throws.
     */
    private lateinit var loginActivityDelegate: LoginActivityDelegate

    @JvmField
    var alreadyShowedGoogleLoginDialog: Boolean = false

    @JvmField
    var mIsLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebserviceHelper.handleIntent(intent)
        loginActivityDelegate = LoginActivityDelegate(this)
    }

    override fun startCredentialLogin() {
        loginActivityDelegate.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The delegate is released before the superclass tears the activity down.
        loginActivityDelegate.release()
        super.onDestroy()
    }

    override fun onCredentialResolved(credential: Credential) {
        // first throws NoSuchElementException if no StoreParentFragment is attached; the cart is
        // refreshed before the credential is saved.
        val storeFragment = supportFragmentManager.fragments.first { it is StoreParentFragment } as StoreParentFragment
        storeFragment.refreshCart()
        loginActivityDelegate.saveCredential(credential)
    }

    override fun setCredentialListener(listener: CredentialListener) {
        loginActivityDelegate.setListener(listener)
    }

    override fun setLoading(loading: Boolean) {
        mIsLoading = loading

        // Walks from the store fragment to its child fragments to the first
        // AuthenticationFragment; any missing link yields null and the loading UI is left alone,
        // while mIsLoading is still updated.
        val authFragment = supportFragmentManager.fragments
                .filterIsInstance(StoreParentFragment::class.java)
                .firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance(AuthenticationFragment::class.java)
                ?.firstOrNull()

        if (loading) {
            authFragment?.showLoading()
        } else {
            authFragment?.hideLoading()
        }
    }

    override fun isLoading(): Boolean {
        return mIsLoading
    }

    override fun markGoogleLoginDialogShown() {
        this.alreadyShowedGoogleLoginDialog = true
    }

    override fun getAlreadyShowedGoogleLoginDialog(): Boolean {
        return this.alreadyShowedGoogleLoginDialog
    }

    override fun refreshStoreFragment() {
        val storeFragment = supportFragmentManager.fragments.first { it is StoreParentFragment } as StoreParentFragment
        storeFragment.refreshCart()
    }

    override fun disableAutoSignIn() {
        // The body runs through the delegate, so when it executes is decided by runWhenReady.
        loginActivityDelegate.runWhenReady {
            val storeFragment = supportFragmentManager.fragments.first { it is StoreParentFragment } as StoreParentFragment
            val presenter = storeFragment.getPresenter() as StoreParentPresenter
            LoginManager.getInstance().logOut()
            UserRepository.logout(presenter.user)
            presenter.resetState()
            // After logout and reset, the last order for the configured store is fetched again and
            // delivered to the presenter's callback.
            presenter
                    .orderRepository
                    .getLastOrder(AppSettings.default.storeId)
                    .subscribe(presenter.callback)

            // Tab 0 is selected once the subscription has been made.
            presenter.selectTab(0)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_down)
    }

}
