/*
 * Hosts a WebView that loads the URL from the fragment arguments once the fragment is resumed and
 * visible, and swaps it for an inflated connection-issue view when the main page fails to load.
 * The inner WebViewClient tracks whether a page is loading. Navigations during a load stay in the
 * WebView, and later ones go to other activities. Each page start posts reloadRunnable to clear
 * the error state after 300 ms, and a load error cancels that pending runnable before showing the
 * error view. The error flag is saved and restored through Icepick so onCreateView can reapply it.
 */
package com.ellenia.direto.fragments

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.ellenia.direto.base.DeliveryFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.SurveyGoodRatingDetector
import com.ellenia.mahaloPoke.R
import icepick.Icepick
import icepick.State
import timber.log.Timber

/**
 * Open so subclasses can override loadContent and the view cache methods. The views are assigned
 * in onCreateView and later dereferenced with !!, so the error and loading methods must run only
 * while the view exists.
 */
open class GenericWebViewFragment : DeliveryFragment() {

    protected var webView: WebView? = null
    /**
     * Starts as the ViewStub from the layout; the first error replaces it with the inflated view,
     * so later calls see a plain View.
     */
    protected var connectionIssueView: View? = null
    /**
     * Looked up only inside the inflated stub, so it stays null until the first error.
     */
    private var closeButtonView: View? = null

    // Arguments
    private var url: String? = null
    /**
     * Created lazily as a map from view id to the looked-up view, and cleared in onDestroyView so
     * no view from an old hierarchy is returned.
     */
    private var viewCache: MutableMap<Int, View?>? = null
    /**
     * Created once per fragment instance, so its pageLoading flag outlives a recreated view.
     */
    private var webViewClient: WebViewClient = DeliveryWebViewClient()

    /**
     * Saved by Icepick so a recreated fragment shows the error view again from onCreateView.
     */
    @State
    @JvmField
    var mHasError = false
    /**
     * Holds the page the close button reloads; it stays empty until the first retry click.
     */
    @JvmField
    var mUrlBeforeRetry = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the @State fields before the view is built, so onCreateView sees the saved
        // mHasError.
        Icepick.restoreInstanceState(this, savedInstanceState)
        // url stays null when the argument is missing, and loadContent then loads nothing.
        arguments?.takeIf { it.containsKey(ARG_URL) }?.apply {
            url = getString(ARG_URL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.generic_webview_fragment, container, false)
        rootView = view

        webView = view.findViewById(R.id.webview)
        connectionIssueView = view.findViewById(R.id.connection_issue)

        // With false this only hides the issue view if it is visible, and a ViewStub is GONE until
        // inflated, so nothing is inflated here.
        updateErrorState(mHasError)

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Writes the @State fields, here mHasError, into the bundle that onCreate reads back.
        Icepick.saveInstanceState(this, outState)
    }

    protected fun updateErrorState(hasError: Boolean) {
        mHasError = hasError
        if (hasError) {
            if (connectionIssueView is ViewStub) {
                // inflate() replaces the stub in its parent and returns the new view, which
                // overwrites the field so the stub is inflated only once.
                connectionIssueView = (connectionIssueView as ViewStub).inflate()
                closeButtonView = connectionIssueView?.findViewById(R.id.close_button)
            }
            connectionIssueView!!.visibility = View.VISIBLE
            webView!!.visibility = View.GONE
            // Set on every error call, so each call replaces the previous listener.
            closeButtonView?.setOnClickListener {
                // Retries by going through about:blank and loading the last page again
                if (webView?.url != "about:blank") {
                    // Keeps the previous URL when the WebView already shows about:blank, as after
                    // an earlier retry, so the retry still targets the real page.
                    mUrlBeforeRetry = webView?.url ?: ""
                }
                webView!!.loadUrl("about:blank")
                webView!!.loadUrl(mUrlBeforeRetry)
            }
        } else {
            if (connectionIssueView!!.visibility == View.VISIBLE) {
                connectionIssueView!!.visibility = View.GONE
            }
            webView!!.visibility = View.VISIBLE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Makes sure onResume is called when the fragment becomes visible while already resumed
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()

        // Skips loading while hidden; setUserVisibleHint calls onResume again once the fragment
        // becomes visible.
        if (!userVisibleHint) return

        loadContent()
    }

    protected open fun loadContent() {
        val linkUrl = url
        // Loads only when the WebView is not already on the target URL, so a second resume on the
        // same page does not restart it.
        if (linkUrl != webView?.url) {
            if (!linkUrl.isNullOrEmpty()) {
                webView?.loadUrl(linkUrl)
                Timber.d("Webview URL - %s", url)
            }
        }

        // Settings and both clients are reassigned on every call to loadContent.
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.setSupportZoom(false)
        webView!!.settings.setGeolocationEnabled(true)
        webView!!.settings.domStorageEnabled = true

        webView!!.webChromeClient = object : WebChromeClient() {
            // Returning true means the page waits for this dialog. Each button settles the
            // JsResult, and setCancelable(false) stops the dialog closing without one.
            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                DialogBuilder(view.context)
                    .withMessage(message)
                    .withPositiveButton(R.string.ok, JsConfirmOkListener(result))
                    .withNegativeButton(R.string.cancel, JsConfirmCancelListener(result))
                    .setCancelable(false)
                    .show()
                return true
            }
        }

        // The same client instance each time, so its pageLoading state carries over.
        webView!!.webViewClient = webViewClient
    }

    /**
     * Returns null before the view exists. An id that is not found is stored as null, and since a
     * null entry counts as a miss, it is looked up again on the next call.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val parentView = this.view ?: return null
            view = parentView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    protected inner class DeliveryWebViewClient : WebViewClient() {

        /**
         * True between onPageStarted and onPageFinished.
         */
        private var pageLoading = false

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Links followed after the page has loaded are opened outside this WebView
            if (!pageLoading) {
                // A URL containing "surveys" opens the toolbar WebView screen titled with the
                // survey string; any other URL goes to an ACTION_VIEW intent.
                if (url.contains("surveys")) {
                    activity?.let {
                        it.startActivity(
                            IntentsFactory.createToolBarWebViewIntent(
                                context!!,
                                url,
                                resources.getString(R.string.customer_survey)
                            )
                        )
                    }
                } else {
                    activity?.let {
                        it.startActivity(IntentsFactory.createViewIntent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
                // true tells the WebView not to load the URL itself; false lets it load in place.
                return true
            }
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            pageLoading = true

            // An empty string is passed when the URL is null.
            SurveyGoodRatingDetector.detect(url ?: "")

            // If no load error arrives within 300 ms, reloadRunnable clears the error state;
            // handleLoadError removes the pending runnable first.
            webView!!.postDelayed(reloadRunnable, 300)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            pageLoading = false
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // Does nothing when the activity is gone or already finishing; otherwise it shows a
            // toast and closes the activity.
            activity?.takeUnless { it.isFinishing }?.apply {
                Timber.e(Throwable(), "Webview received a SSL error")
                Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_LONG).show()
                finish()
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            // The legacy callback handles errors only below Android M, and from M the
            // request-based overload below does, so each error is handled once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                handleLoadError(errorCode)
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView,
            req: WebResourceRequest,
            rerr: WebResourceError
        ) {
            // Only main-frame failures show the error state; failed subresources are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && req.isForMainFrame) {
                handleLoadError(rerr.errorCode)
            }
        }

        private fun handleLoadError(errorCode: Int) {
            if (errorCode == -15) {
                // Too many requests is only logged and does not show the error state
                Timber.w(Throwable(), "Too many requests")
            } else {
                // Cancels the pending clear so the error view stays shown.
                webView!!.removeCallbacks(reloadRunnable)
                updateErrorState(true)
            }
        }
    }

    /**
     * The isAdded check keeps it from touching views once the fragment is detached.
     */
    private val reloadRunnable: Runnable = Runnable {
        if (isAdded) {
            updateErrorState(false)
        }
    }

    internal class JsConfirmOkListener(private val result: JsResult) : DialogInterface.OnClickListener {

        override fun onClick(
            dialogInterface: DialogInterface,
            which: Int
        ) {
            // Makes the page's confirm() call return true.
            result.confirm()
        }
    }

    internal class JsConfirmCancelListener(private val result: JsResult) : DialogInterface.OnClickListener {

        override fun onClick(
            dialogInterface: DialogInterface,
            which: Int
        ) {
            // Makes the page's confirm() call return false.
            result.cancel()
        }
    }

    companion object {
        /**
         * Bundle key read in onCreate.
         */
        private const val ARG_URL = "url"
    }
}
