package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment

/**
 * Clears the error left on the zip field by an earlier search.
 */
internal class ZipSearchClearZipErrorAction : (ZipCodeFragment) -> Unit {
    override fun invoke(view: ZipCodeFragment) {
        // Null leaves the field with no error.
        view.showZipError(null)
    }
}
