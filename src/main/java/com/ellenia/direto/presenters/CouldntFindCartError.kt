/*
 * Presents a cart lookup failure on a ReviewOrderFragment. It prints the captured throwable's
 * stack trace, then shows the same cart-not-found message that CartNotFoundSnackbar shows.
 */
package com.ellenia.direto.presenters

import android.content.Context
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.mahaloPoke.R

class CouldntFindCartError(private val context: Context, private val error: Throwable) : (ReviewOrderFragment) -> Unit {

    override fun invoke(fragment: ReviewOrderFragment) {
        error.printStackTrace()
        fragment.showMessage(context.getString(R.string.couldnt_find_your_cart))
    }
}
