/*
 * Base fragment that keeps its presenter alive across configuration changes by storing it in a
 * static cache keyed by a per-instance id plus the class name. Icepick saves and restores that id,
 * so a recreated fragment finds the same presenter. Lifecycle callbacks forward to the presenter:
 * it attaches after views are built, detaches on stop, reattaches on a later start, and is
 * destroyed and evicted only when the activity is not changing configuration. initSubject tells
 * whenInitialized callers that views are ready, and two helpers show error snackbars on the
 * subclass's anchorView.
 */
package com.ellenia.direto.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.widgets.ConnectionErrorSnackBar
import com.ellenia.direto.widgets.Snackbar
import com.ellenia.mahaloPoke.R
import icepick.Icepick
import icepick.State
import rx.Subscriber
import rx.subjects.BehaviorSubject

public abstract class BasePresenterFragment : Fragment(), BaseView {
    /**
     * Assigned in onCreate; reading it earlier throws, which is why getPresenter checks
     * isInitialized.
     */
    private lateinit var mPresenter: BasePresenter<BaseView> private set
    private var stopped: Boolean = false
    private var messageReceiver: BroadcastReceiver? = null
    private var connectionErrorBar: ConnectionErrorSnackBar? = null

    protected abstract fun createPresenter(): BasePresenter<BaseView>

    protected abstract fun initViews()

    @JvmField
    @State
    var mInstanceId: Long = 0

    private val pendingActions = ArrayList<Runnable>()

    private val destroySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private var initSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    val appActivity: AppCompatActivity
        get() = activity as AppCompatActivity

    // True when the screen consumed a back press (DeliveryActivity asks before going back)
    open val isRetainable: Boolean
        get() = false

    protected open val anchorView: View?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // A fresh id is drawn only on first creation; on recreation Icepick restores the saved
            // id on the next lines.
            mInstanceId = instanceCounter++
        }
        super.onCreate(savedInstanceState)
        Icepick.restoreInstanceState(this, savedInstanceState)
        // Keeps the counter above any restored id so later fragments cannot reuse a live key, e.g.
        // restored id 7 with counter 3 sets the counter to 8.
        if (mInstanceId >= instanceCounter) {
            instanceCounter = mInstanceId + 1
        }
        // A cached presenter exists only if an earlier instance with the same key survived a
        // configuration change; otherwise a new one is created.
        this.mPresenter = presenterCache[getPresenterKey()] ?: createPresenter()
        presenterCache[getPresenterKey()] = mPresenter
        mPresenter.onCreate(savedInstanceState)
        mPresenter.handleArguments(arguments)
    }


    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }

    private fun getPresenterKey(): String {
        // For example, id 5 on class a.B gives the key "5a.B".
        return mInstanceId.toString() + javaClass.name
    }

    fun getPresenter(): BasePresenter<BaseView>? {
        return if (this::mPresenter.isInitialized) mPresenter else null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mPresenter.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Attached after initViews so presenter callbacks find the views already built.
        mPresenter.attachView(this) //Attach view here
        initSubject.onNext(true)
    }

    override fun onStart() {
        super.onStart()
        // stopped is set only in onStop, so the first start skips a second attach on top of the
        // one in onViewCreated.
        if (stopped) {
            mPresenter.attachView(this)
        }

        val filter = IntentFilter()
        filter.addAction("message_received")
        messageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
            }
        }
        LocalBroadcastManager.getInstance(appActivity).registerReceiver(messageReceiver!!, filter)
    }

    override fun onStop() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(appActivity).unregisterReceiver(messageReceiver!!)
            messageReceiver = null
        }
        mPresenter.detachView()
        stopped = true
        super.onStop()
    }

    override fun onDestroy() {
        destroySubject.onNext(true)
        destroySubject.onCompleted()
        // The old subject is completed and replaced so a later view creation starts without a
        // stale true value.
        initSubject.onCompleted()
        initSubject = BehaviorSubject.create()
        super.onDestroy()
        // During a configuration change the presenter stays cached for the recreated fragment to
        // pick up.
        if (!activity!!.isChangingConfigurations) {
            mPresenter.onDestroy()
            presenterCache.remove(getPresenterKey())
        }
    }

    fun showConnectionError(retry: () -> Unit) {
        if (anchorView != null) {
            // An existing bar gains the new retry action instead of a second bar being created.
            if (connectionErrorBar != null) {
                connectionErrorBar!!.addRetryAction(retry)
                connectionErrorBar!!.show()
            } else {
                val anchorView = anchorView ?: return
                connectionErrorBar = ConnectionErrorSnackBar(appActivity, anchorView, retry)
                connectionErrorBar!!.show()
            }
        } else {
            showError(getString(R.string.generic_error))
        }
    }

    fun showRetrySnackbar(listener: View.OnClickListener) {
        // -2: the bar stays until it is dismissed
        Snackbar
                .make(anchorView ?: return, getPresenterKey(), R.string.brand_info_error, -2)
                .setAction(R.string.retry, listener)
                .setActionTextColor(AppSettings.default.color)
                .show()
    }

    @Suppress("SameParameterValue")
    protected fun whenInitialized(function: () -> Unit) {
        val initialized = initSubject
        // BehaviorSubject replays its latest value, so if views are already initialized the
        // function runs at once; unsubscribing after the first value makes it run only once.
        initialized.subscribe(object : Subscriber<Boolean>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(value: Boolean) {
                function()
                unsubscribe()
            }
        })
    }

    companion object {

        /**
         * Static, so cached presenters outlive fragment instances and are shared by all
         * subclasses.
         */
        private val presenterCache = ArrayMap<String, BasePresenter<BaseView>>()

        private var instanceCounter: Long = 1
    }

}
