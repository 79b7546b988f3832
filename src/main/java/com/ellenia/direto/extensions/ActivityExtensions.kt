package com.ellenia.direto.extensions

import android.app.Activity
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Activity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
}

/**
 * Another name for hideKeyboard.
 */
fun Activity.hideSoftKeyboard() = hideKeyboard()

fun Activity?.closeKeyboard() {
    this?.hideKeyboard()
}

// Focuses the field and opens the keyboard on it
fun Activity.showKeyboard(view: View) {
    // Focus comes first, because showSoftInput only opens the keyboard for the focused view.
    view.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity?.setStatusBarColor(@ColorRes color: Int) {
    // A null activity does nothing.
    val activity = this ?: return
    activity.window.statusBarColor = ContextCompat.getColor(activity, color)
}

// A short buzz, to tell that something is not allowed
fun Activity?.signalWarning() {
    // Each step is null-safe, so with no activity, window or decor view it does nothing.
    this?.window?.decorView?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
}

// Keeps the status and navigation bars out of the window's exit transition, so they don't flash
fun Activity?.prepareForTransition() {
    this?.window?.exitTransition?.run {
        excludeTarget(android.R.id.statusBarBackground, true)
        excludeTarget(android.R.id.navigationBarBackground, true)
    }
}
