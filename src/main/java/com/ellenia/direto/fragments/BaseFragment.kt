/*
 * Gives data-binding fragments shared wiring to their view model. onCreateView inflates the
 * binding, observes the view model's navigation, finish and snackbar LiveData, then calls
 * setupViews before viewModel.onCreate, so the subclass's views are ready before the model starts.
 * One-shot navigation events are set to null after use so a redelivered value does not start a
 * screen twice. runWhenViewCreated queues work until onViewCreated runs it, and activity results
 * go on to the view model.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.google.android.material.snackbar.Snackbar
import com.ellenia.mahaloPoke.R
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseFragment<T : BaseViewModel, U: ViewDataBinding> : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: U

    /**
     * ViewModelProvider(this) scopes the model to this fragment; it is created on first access,
     * normally inside onCreateView.
     */
    val viewModel: T by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }

    private val requestCode by lazy {
        AtomicInteger()
    }

    /**
     * Kept so dismissSnackbar can close the last snackbar shown.
     */
    private var snackbar: Snackbar? = null
    private var viewCreated: Boolean = false
    /**
     * Blocks queued by runWhenViewCreated before the view exists.
     */
    private var pendingTasks = ArrayList<() -> Unit>()

    val appCompatActivity get() = activity as AppCompatActivity

    abstract fun getViewModelClass(): Class<T>

    open fun isLoading(): Boolean {
        return viewModel.isLoading()
    }

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    /**
     * Every navigation observer below starts activities through this method, so an override
     * changes all of them.
     */
    protected open fun startIntentForResult(intent: Intent, requestCode: Int = this.requestCode.toInt()) {
        startActivityForResult(intent, requestCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)

        // LiveData bound in the layout updates the views only with a lifecycle owner.
        binding.lifecycleOwner = viewLifecycleOwner

        // Plain starts: screens of the app (navigate) and outside intents such as links
        // (openIntent). Each start is marked consumed (null), because LiveData redelivers the
        // last value to a new observer, for example after the view is recreated.
        listOf(viewModel.navigate, viewModel.openIntent).forEach { event ->
            event.observe(viewLifecycleOwner, Observer {
                it ?: return@Observer
                startIntentForResult(it)
                event.value = null
            })
        }

        // The event carries its own request code and an optional enter animation, paired with
        // R.anim.hold for the screen left behind.
        viewModel.navigateForResult.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    startIntentForResult(it.intent, it.code)
                    it.animationRes?.let { animation -> activity?.overridePendingTransition(animation, R.anim.hold) }
                    viewModel.navigateForResult.value = null
                }
            }
        )

        viewModel.navigateWithAnimation.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    startIntentForResult(it.intent)
                    activity?.overridePendingTransition(it.animationRes, R.anim.hold)
                    viewModel.navigateWithAnimation.value = null
                }
            }
        )

        // A non-null Intent closes the host activity with RESULT_OK and that Intent as the result
        // data.
        viewModel.finishWithResult.observe(
            viewLifecycleOwner,
            Observer {
                it?.let { result ->
                    activity?.run {
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    }
                }
            }
        )

        // The value is a string resource id, shown without a retry action.
        viewModel.snackbarMessage.observe(
            viewLifecycleOwner,
            Observer {
                it?.let { it1 ->
                    showSnackbar(it1, null)
                }
            }
        )

        viewModel.dismissSnackbarEvent.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    // Only true dismisses; false and null are ignored.
                    if (it) {
                        dismissSnackbar()
                    }
                }
            }
        )

        // setupViews runs after every observer is attached, and viewModel.onCreate gets the host
        // activity's Intent extras.
        setupViews()
        viewModel.onCreate(requireActivity(), activity?.intent?.extras)

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Queued blocks run in the order they were added.
        pendingTasks.forEach { value ->
            value()
        }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    fun showSnackbar(msg: Int, listener: View.OnClickListener?) {
        var duration = Snackbar.LENGTH_LONG
        // With a listener the snackbar stays until dismissed and shows a retry action in the app
        // color; without one it uses LENGTH_LONG.
        if (listener != null) {
            duration = Snackbar.LENGTH_INDEFINITE
        }
        snackbar = Snackbar.make(binding.root, msg, duration)
        if (listener != null) {
            snackbar?.setAction(R.string.retry, listener)
            snackbar?.setActionTextColor(AppSettings.default.color)

        }
        snackbar?.show()
    }

    protected open fun setupToolbarWithBack(toolbar: Toolbar, autoHideToolbar: Boolean = false) {
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The toolbar is still set as the action bar and then hidden.
        if (autoHideToolbar) {
            appCompatActivity.supportActionBar?.hide()
        }
        toolbar.setBackgroundColor(AppSettings.default.color)
        toolbar.setNavigationOnClickListener {
            appCompatActivity.onBackPressed()
        }
    }

    protected fun runWhenViewCreated(block: () -> Unit) {
        // Once the view exists the block runs at once instead of being queued.
        if (viewCreated) {
            block()

            return
        }

        pendingTasks.add(block)
    }
}
