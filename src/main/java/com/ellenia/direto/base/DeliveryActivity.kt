package com.ellenia.direto.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ellenia.direto.fragments.BaseFragment

/**
 * Hosts one screen: the fragment named by the "fragment_name" extra, or by getFragmentName() or
 * createFragment() in a subclass, with the intent's extras as its arguments. A back press goes to
 * that fragment first, and is ignored while a view model screen is loading.
 */
open class DeliveryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate because a theme has to be set before the views are created.
        onPrepare()
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Only on a first start. A second add after recreation would stack two fragments in
            // the content view.
            supportFragmentManager.beginTransaction().add(android.R.id.content, createFragment()).commit()
        }
    }

    /**
     * Runs before the activity is created, e.g. to set its theme.
     */
    open fun onPrepare() {}

    open fun getFragmentName(): String? = intent.getStringExtra("fragment_name")

    open fun createFragment(): Fragment {
        // With no fragment_name extra and no override of getFragmentName or createFragment, this
        // throws NullPointerException.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, getFragmentName()!!)
        fragment.arguments = intent.extras
        return fragment
    }

    override fun onBackPressed() {
        // Back is consumed when a presenter fragment is retainable, or when a BaseFragment is
        // loading or its view model handles the press.
        val consumed = when (val fragment = supportFragmentManager.findFragmentById(android.R.id.content)) {
            is BasePresenterFragment -> fragment.isRetainable
            is BaseFragment<*, *> -> fragment.isLoading() || fragment.viewModel.onBackPressed()
            else -> false
        }
        // Only an unconsumed press finishes the activity or pops the back stack.
        if (!consumed) {
            super.onBackPressed()
        }
    }
}
