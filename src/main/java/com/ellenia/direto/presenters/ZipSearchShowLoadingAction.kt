package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment

/**
 * Shows the zip screen busy while the search runs.
 */
internal class ZipSearchShowLoadingAction : (ZipCodeFragment) -> Unit {
    override fun invoke(view: ZipCodeFragment) {
        // ZipSearchSubscriber hides it again, whether the search is answered or fails.
        view.showLoading()
    }
}
