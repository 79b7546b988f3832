/*
 * A web-view fragment with its own toolbar and a refresh action. onCreateView inflates the layout
 * and fills the inherited rootView, webView and connectionIssueView fields. It also reads the
 * toolbar title from the "title" argument. loadContent colours the status bar and toolbar from the
 * basic store. Outside a StoreParentFragment, it also installs the toolbar as the activity's
 * action bar with that title and up navigation. Toolbar lookups go through a per-view cache that
 * onDestroyView clears.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R

open class ToolBarWebViewFragment : GenericWebViewFragment(), NavigationTabInterface {

    /**
     * Maps view ids to views; null values are allowed, and a stored null counts as a miss and is
     * looked up again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only applied when the parent is not a StoreParentFragment.
     */
    var mToolbarTitle: String = ""

    private val mStoreRepository: StoreRepository by lazy { StoreRepository() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_toolbar_web_view, container, false)
        // These fields are set before updateErrorState so that it acts on the newly inflated views
        // with the current mHasError.
        this.rootView = rootView
        webView = rootView.findViewById(R.id.webview)
        connectionIssueView = rootView.findViewById(R.id.connection_issue)
        updateErrorState(mHasError)

        // Without this, onCreateOptionsMenu is never called and the refresh item does not appear.
        setHasOptionsMenu(true)

        arguments?.let {
            mToolbarTitle = it.getString("title", "")
        }

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.webview_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass handles the item first; only unhandled items reach the refresh check.
        if (super.onOptionsItemSelected(item)) {
            return true
        }

        return when (item.itemId) {
            R.id.refresh -> {
                // Assumes the view has been created; a null webView throws here.
                webView!!.reload()
                true
            }
            else -> false
        }
    }

    final override fun loadContent() {
        super.loadContent()

        // The observer is tied to this fragment's lifecycle, and null emissions are ignored.
        mStoreRepository.getBasicStore().observe(this, Observer {
            it?.let {
                StatusBarColor.setStatusBarColor(activity, ColorUtil.colorOf(it.color), true)
                (findCachedViewById(R.id.tb) as Toolbar?)?.setBackgroundColor(ColorUtil.colorOf(it.color))

            }
        })

        // Embedded in a StoreParentFragment, the parent is left to handle the title and
        // navigation.
        if (parentFragment !is StoreParentFragment) {
            (findCachedViewById(R.id.tb) as Toolbar?)?.apply {
                title = mToolbarTitle
            }

            (activity as AppCompatActivity).setSupportActionBar(findCachedViewById(R.id.tb) as Toolbar?)

            if (parentFragment !is StoreParentFragment) {
                (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

                (findCachedViewById(R.id.tb) as Toolbar?)?.setNavigationOnClickListener(NavigationClickListener(this@ToolBarWebViewFragment))
            }

        }
    }

    // Looks views up in the fragment's view once and keeps them until the cache is cleared.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            val rootView = view ?: return null
            cachedView = rootView.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    final override fun onTabReselected() {
    }

    /**
     * The tab can never be selected, and reselection does nothing.
     */
    final override fun isTabSelectable(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the cache means a recreated view hierarchy is not served views from the
        // destroyed one.
        clearFindViewByIdCache()
    }

    companion object
}
