package com.ellenia.direto.fragments

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.mahaloPoke.R

/**
 * Opens the store's terms in a web view titled with the store terms string.
 */
internal class TermsOfUseClick(private val fragment: SignUpSecondStepFragment,
                               private val url: String) : () -> Unit {

    override fun invoke() {
        // A detached fragment has no activity, so nothing opens and the title is never read.
        fragment.activity?.startActivity(IntentsFactory.createToolBarWebViewIntent(fragment.activity,
                url, fragment.getString(R.string.store_terms_and_policies)))
    }
}
