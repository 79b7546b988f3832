package com.ellenia.direto.fragments

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Tells the store screen that a snack bar of the cart is up, as the cart's other messages do.
 */
internal class SnackBarDismissCallback(private val fragment: ReviewOrderFragment) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

    /**
     * When the parent is not a StoreParentFragment the cast gives null and nothing happens, so the
     * store's snackbars stay.
     */
    override fun onShown(transientBottomBar: Snackbar?) {
        (fragment.parentFragment as? StoreParentFragment)?.onSnackbarShown()
    }
}
