/*
 * Opens the given terms URL in a toolbar web-view activity titled with the store terms string,
 * when the link in the sign-up form is tapped.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.mahaloPoke.R

class TermsOfUseAction(private val fragment: SignUpFragment,
                       private val url: String) : () -> Unit {

    override fun invoke() {
        val intent = IntentsFactory.createToolBarWebViewIntent(fragment.activity,
                url,
                fragment.getString(R.string.store_terms_and_policies)
        )
        fragment.activity?.startActivity(intent)
    }
}
