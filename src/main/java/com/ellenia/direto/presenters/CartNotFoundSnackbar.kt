/*
 * Presents a missing-cart outcome on a ReviewOrderFragment by passing the localized cart-not-found
 * string to the fragment's showMessage.
 */
package com.ellenia.direto.presenters

import android.content.Context
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.mahaloPoke.R

class CartNotFoundSnackbar(private val context: Context) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showMessage(context.getString(R.string.couldnt_find_your_cart))
    }
}
