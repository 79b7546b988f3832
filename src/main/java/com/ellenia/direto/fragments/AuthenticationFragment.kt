/*
 * Hosts the sign-in and sign-up pages in a tabbed pager and drives the Facebook and
 * stored-credential logins around them. initViews builds both pages from this fragment's own
 * arguments, registers the Facebook LoginManager callback that passes the token to the presenter,
 * and restores the loading overlay from mIsLoading. Between onStart and onStop a local receiver
 * for "ready_to_facebook_login" hands Facebook login to the presenter. Results of started
 * activities come back through onActivityResult, which routes them by request code to onLoggedIn,
 * a Facebook logout, or the Facebook callback manager.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.presenters.AuthenticationPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.LoginActivityDelegate
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.jakewharton.rxbinding.support.v4.view.pageSelections
import kotlinx.android.synthetic.main.fragment_authentication.*

class AuthenticationFragment : BasePresenterFragment(), CredentialListener, NavigationTabInterface {

    // Exposed as a plain Java field by @JvmField. It records whether the overlay should show, so
    // initViews can reapply it when the view is built again.
    @JvmField
    var mIsLoading = false
    // Read from arguments in onCreateView, before initViews uses it to pick the first page; true
    // when the argument is absent.
    private var startOnSignUp = true
    // Source screen attached to every analytics event; "tab_bar" when the arguments lack "from".
    private var from: String = ""

    // Lazy, so the instance registered with LoginManager in initViews is the same one
    // onActivityResult forwards results to.
    private val facebookCallbackManager: CallbackManager by lazy {
        CallbackManager.Factory.create()
    }

    // Lazy, so the same object is registered in onStart and unregistered in onStop; broadcasts
    // sent while the fragment is stopped are not handled.
    private val facebookBroadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                (getPresenter() as AuthenticationPresenter).loginWithFacebook(this@AuthenticationFragment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no arguments, an empty Bundle makes both defaults apply.
        val bundle = arguments ?: Bundle()
        startOnSignUp = bundle.getBoolean("start_on_sign_up", true)
        from = bundle.getString("from", "tab_bar")
        return inflater.inflate(R.layout.fragment_authentication, container, false)
    }

    override public fun createPresenter(): BasePresenter<BaseView> = AuthenticationPresenter()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // A pager can show this page after it is already resumed, and onResume skips the
        // credential login while the hint is false, so onResume is called again here to start it
        // once the page becomes visible.
        if (isVisibleToUser) {
            if (isResumed) {
                this.onResume()
            }
            setupToolbar()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden pages must not start the credential login; setUserVisibleHint retries it when the
        // page is shown.
        if (!userVisibleHint) {
            return
        }
        (activity as LoginActivityInterface).startCredentialLogin()
    }

    fun isSmartLockEnabled(): Boolean {
        return false
    }

    override fun onTabReselected() {
    }

    override fun initViews() {
        if (parentFragment !is StoreParentFragment) {
            setupToolbar()
        }

        // With no context the pager is left unset, but the Facebook callback and loading state
        // below are still applied.
        context?.let { nnContext ->
            val fragManager = childFragmentManager
            val adapter = ViewPagerAdapter(fragManager)
            tab_layout.setupWithViewPager(viewpager)
            tab_layout.setBackgroundColor(AppSettings.default.color)
            tab_layout.setSelectedTabIndicatorColor(ContextCompat.getColor(nnContext, R.color.white))
            val supportFragmentManager = appActivity.supportFragmentManager

            // Both pages get the same Bundle instance as this fragment, so they see the same
            // start_on_sign_up and from values.
            val signUpArguments = arguments
            val signUp = supportFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, SignUpFragment::class.java.name)
            if (signUpArguments != null) {
                signUp.arguments = signUpArguments
            }
            val loginArguments = arguments
            val login = supportFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, LoginFragment::class.java.name)
            if (loginArguments != null) {
                login.arguments = loginArguments
            }

            val loginText: String = resources.getString(R.string.already_have_account)
            val signUpText: String = resources.getString(R.string.sign_up)

            // The list order fixes the page indexes: login is 0 and sign-up is 1, which the
            // analytics mapping and the startOnSignUp choice below depend on.
            listOf(
                Pair(login, loginText),
                Pair(signUp, signUpText)
            ).forEach { pair ->
                pair.first?.let { nnFragment ->
                    pair.second?.let { nnTabTitle ->
                        adapter.addFragment(nnFragment, nnTabTitle.toUpperCase())
                    }
                }
            }
            viewpager?.adapter = adapter
            // Each selected page sends its analytics event and closes the keyboard left open by
            // the other page's fields.
            viewpager.pageSelections().subscribe { position ->
                val event = when (position) {
                    0 -> "view_signin_tab"
                    1 -> "view_signup_tab"
                    else -> ""
                }
                trackAuthEvent(event)
                activity?.hideKeyboard()
            }

            // startOnSignUp true opens page 1 (sign-up); false opens page 0 (login).
            viewpager?.currentItem = if (startOnSignUp) 1 else 0
        }
        LoginManager.getInstance().registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                (getPresenter() as AuthenticationPresenter).processFacebookLogin(loginResult.accessToken.token)
            }

            // A cancelled Facebook login is ignored and leaves the screen as it was.
            override fun onCancel() { }

            override fun onError(exception: FacebookException) {
                showToast(resources.getString(R.string.facebook_log_in_failed))
            }
        })
        // Reapplies the state kept in mIsLoading, since the new view starts without the overlay
        // state.
        if (mIsLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun setupToolbar() {
        whenInitialized {
            StatusBarColor.setColor(activity = appActivity, color = AppSettings.default.color, isDark = true)
            toolbar.title = resources.getString(R.string.log_in)
            toolbar.setBackgroundColor(AppSettings.default.color)
            appActivity.setSupportActionBar(toolbar)
            // The up button is turned off first, then turned on again only outside
            // StoreParentFragment, where tapping it finishes the whole activity.
            appActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)

            if (parentFragment !is StoreParentFragment) {
                appActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                toolbar.setNavigationOnClickListener {
                    appActivity.finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter().apply {
            addAction("ready_to_facebook_login")
        }
        // Registered with the activity's LocalBroadcastManager, so only broadcasts from this app
        // reach the receiver.
        LocalBroadcastManager.getInstance(appActivity).registerReceiver(facebookBroadcastReceiver, filter)
    }

    override fun onStop() {
        // Unregistered before super.onStop so no broadcast reaches the receiver after the fragment
        // stops.
        LocalBroadcastManager.getInstance(appActivity).unregisterReceiver(facebookBroadcastReceiver)
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val credentialResultOk = resultCode == Activity.RESULT_OK
        when (requestCode) {
            // Facebook's second step completed the account: the login is done
            SIGN_UP_SECOND_STEP -> if (credentialResultOk) onLoggedIn()
            // request code of the credential flow
            LoginActivityDelegate.REQUEST_READ -> {
                if (credentialResultOk) {
                    onCredentialResultSuccess()
                } else {
                    // When the credential picker does not return RESULT_OK, the Facebook session
                    // is logged out.
                    LoginManager.getInstance().logOut()
                }
            } else -> {
                // A result that is RESULT_OK, or one with no data, hides the overlay; for example
                // a cancel that carries an Intent keeps it shown. Every such result is then passed
                // to Facebook's callback manager, which calls the callback registered in
                // initViews.
                if (credentialResultOk || data == null) {
                    hideLoading()
                }
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // A retrieved credential counts as a finished login.
    override fun onCredentialRetrieved(credential: Credential) = onLoggedIn()

    // Tells local listeners about the login through "broadcast_login". The activity closes, with
    // RESULT_OK as after an e-mail login, only when this screen is not inside StoreParentFragment.
    fun onLoggedIn() {
        val intent = Intent("broadcast_login")
        LocalBroadcastManager.getInstance(appActivity).sendBroadcast(intent)
        FlutterHelper.getInstance().updateSettings()
        trackAuthEvent("done")
        if (parentFragment !is StoreParentFragment) {
            appActivity.setResult(Activity.RESULT_OK, intent)
            appActivity.finish()
        }
    }

    override fun onCredentialRejected(credential: Credential) {
    }

    // The chosen credential reaches the pages through the activity's credential listener; this
    // screen only drops its loading overlay.
    private fun onCredentialResultSuccess() {
        hideLoading()
    }

    override public fun showLoading() {
        // The flag is updated even when loading_view is null, so initViews can restore the state
        // on a later view.
        mIsLoading = true
        loading_view?.visibility = View.VISIBLE
    }

    override public fun hideLoading() {
        // Cleared together with hiding the view so both stay in agreement.
        mIsLoading = false
        loading_view?.visibility = View.GONE
    }

    fun showToast(text: String?) {
        Toast.makeText(appActivity, text ?: "", Toast.LENGTH_LONG).show()
    }

    private fun trackAuthEvent(action: String) {
        // Events carry "from" only when it is non-empty; otherwise they are sent with no
        // properties.
        if (from.isNotEmpty()) {
            analytics().track("auth", action, mapOf("from" to from))
        } else {
            analytics().track("auth", action)
        }
    }

    companion object {

        // Request code of Facebook's second step
        const val SIGN_UP_SECOND_STEP = 12
    }
}
