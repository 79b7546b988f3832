package com.ellenia.direto.interfaces.presenters

import android.os.Bundle
import com.ellenia.direto.interfaces.views.BaseView

/**
 * A screen's presenter, driven by BasePresenterFragment through the fragment's lifecycle. V is
 * covariant, so a presenter of one screen serves where a BaseView presenter is expected: the
 * fragment that attaches itself is always that screen.
 */
interface BasePresenter<out V : BaseView> {
    fun onCreate(savedInstanceState: Bundle?)

    // The fragment's arguments, handed over on every creation of the fragment
    fun handleArguments(arguments: Bundle?)

    fun onResume()

    fun onSaveInstanceState(outState: Bundle)

    fun attachView(view: @UnsafeVariance V)

    fun detachView()

    fun onDestroy()
}
