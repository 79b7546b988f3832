package com.ellenia.direto.fragments

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.presenters.OnOrOfflinePaymentPresenter
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.fragment_on_or_off_payment.*
import rx.functions.Action1
import kotlin.math.abs

/**
 * Names the card the pager shows, the one "use this card" pays with.
 */
class CardPageSelectionAction(private val fragment: OnOrOfflinePaymentFragment) : Action1<Int> {
    override fun call(position: Int) {
        // A position past the presenter's cards leaves the title as it was.
        val card = (fragment.getPresenter() as OnOrOfflinePaymentPresenter).cards.getOrNull(position) ?: return
        fragment.title.visibility = View.VISIBLE
        // A missing brand or last four shows as empty text rather than "null".
        fragment.title.text = fragment.getString(R.string.card_payment_method, card.brand ?: "", card.lastFour ?: "")
    }
}

// The cards beside the chosen one are drawn smaller and paler
val cardPageTransformer = ViewPager.PageTransformer { page, position ->
    val scale = 1f - 0.1f * abs(position).coerceAtMost(1f)
    // One page away or more: 90% size and 60% opacity. Half a page away: 95% and 80%.
    page.scaleX = scale
    page.scaleY = scale
    page.alpha = 1f - 0.4f * abs(position).coerceAtMost(1f)
}
