package com.ellenia.direto.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

fun Fragment.runDelayed(delayMillis: Long, action: () -> Unit) = runWithDelay(delayMillis, action)

fun Fragment.delayed(delayMillis: Long, action: () -> Unit) = runWithDelay(delayMillis, action)

/**
 * When the fragment has no activity, the action is dropped, not queued for later.
 */
fun Fragment.runOnUi(action: () -> Unit) {
    activity?.runOnUiThread(action)
}

// Makes the toolbar the screen's action bar, its up button going back, then lets the screen set it up
fun Fragment.setupToolbar(toolbar: Toolbar, config: (Toolbar) -> Unit) {
    (activity as? AppCompatActivity)?.run {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    // Runs last, so the screen's own setup can override the arrow and the listener set above.
    config(toolbar)
}
