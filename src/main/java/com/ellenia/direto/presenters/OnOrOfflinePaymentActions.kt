package com.ellenia.direto.presenters

import android.view.View
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.fragment_on_or_off_payment.*

// The store takes no payment now: nothing to choose
internal val showPaymentUnavailableAction: (OnOrOfflinePaymentFragment) -> Unit = { view ->
    view.hideLoading()
    view.insert_card_details_btn.visibility = View.GONE
    view.pay_offline_btn.visibility = View.GONE
    view.showMessage(view.getString(R.string.unavailable_at_the_moment))
}

/**
 * This only shows the spinner. Hiding it is left to the actions that end the wait, as the
 * unavailable one does.
 */
internal val showLoadingAction: (OnOrOfflinePaymentFragment) -> Unit = { view -> view.showLoading() }

// The store takes no payment on delivery or takeout
internal val showOnlinePaymentOnlyAction: (OnOrOfflinePaymentFragment) -> Unit = { view ->
    view.pay_offline_btn.visibility = View.GONE
}
