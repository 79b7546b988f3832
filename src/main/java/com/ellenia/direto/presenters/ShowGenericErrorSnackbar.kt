/*
 * Presents an unspecified failure on a ReviewOrderFragment by passing the localized generic error
 * string to the fragment's showMessage.
 */
package com.ellenia.direto.presenters

import android.content.Context
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.mahaloPoke.R

class ShowGenericErrorSnackbar(private val context: Context) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showMessage(context.getString(R.string.generic_error))
    }
}
