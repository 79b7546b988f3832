/*
 * Shows or hides the terms-of-use block on the second sign-up step for a given Store. With no
 * legal terms URL the wrapper is hidden. Otherwise the terms string becomes a link handled by
 * TermsOfUseClick, placed after the read-and-accept phrase and followed by a period, and the
 * wrapper is shown.
 */
package com.ellenia.direto.presenters

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.direto.extensions.withClickableLink
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.fragments.TermsOfUseClick
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.mahaloPoke.R

internal class BindTermsOfUse(
    private val store: Store
): Function1<SignUpSecondStepFragment, Unit> {

    override fun invoke(fragment: SignUpSecondStepFragment) {
        val url = store.legalTermsUrl
        // Null and empty URLs are treated the same: the text is never bound.
        if (url.isNullOrEmpty()) {
            fragment.requireView().findViewById<ConstraintLayout>(
                com.ellenia.direto.R.id.termsWrapper
            ).visibility = View.GONE
            return
        }
        val text = fragment.getString(R.string.terms_of_use)
            .withClickableLink(TermsOfUseClick(fragment, url))
        fragment.requireView().findViewById<DeliveryTextView>(
            com.ellenia.direto.R.id.terms
        ).text = TextUtils.concat(
            fragment.getString(
                R.string.read_and_accept_the_terms
            ), text, "."
        )
        // Made visible explicitly, since an earlier call for a store without terms hides it.
        fragment.requireView().findViewById<ConstraintLayout>(
            com.ellenia.direto.R.id.termsWrapper
        ).visibility = View.VISIBLE
    }

}
