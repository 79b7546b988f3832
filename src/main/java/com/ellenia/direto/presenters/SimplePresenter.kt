package com.ellenia.direto.presenters

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView

/**
 * Base of the screen presenters. It is the lifecycle owner of the LiveData it observes, active
 * from onCreate to onDestroy, and it hands work to its screen through withView: at once while a
 * view is attached, otherwise on the next attach, so a result that arrives while the screen is
 * stopped is shown when it comes back.
 */
open class SimplePresenter<V : BaseView> : BasePresenter<V>, LifecycleOwner {

    val app: DeliveryApplication = DeliveryApplication.getInstance()

    val context: Context
        get() = app

    var view: V? = null
        private set

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val pendingActions = ArrayList<(V) -> Unit>()
    private var savedState: Bundle? = null
    private var viewCreated = false

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        // Moved straight to RESUMED, so observers added in onCreate get values at once. It stays
        // there until onDestroy, whatever the view does.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun handleArguments(arguments: Bundle?) {}

    override fun onResume() {}

    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Runs once, when the first view is attached.
     */
    open fun onViewCreated(savedInstanceState: Bundle?) {}

    override fun attachView(view: V) {
        this.view = view
        if (!viewCreated) {
            viewCreated = true
            // Gets the bundle that was given to onCreate.
            onViewCreated(savedState)
        }
        // Copied and cleared before running. An action that detaches the view makes later ones
        // queue again, and they must not go into the list being walked.
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { withView(it) }
    }

    override fun detachView() {
        view = null
    }

    override fun onDestroy() {
        // From here on, withView drops actions instead of queueing them.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        view = null
        pendingActions.clear()
    }

    /**
     * Queued actions run in the order they were added.
     */
    fun withView(action: (V) -> Unit) {
        val view = view
        if (view != null) {
            action(view)
        } else if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            pendingActions.add(action)
        }
    }
}
