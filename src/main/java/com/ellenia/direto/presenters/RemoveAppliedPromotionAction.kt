/*
 * Returns the promotion area of a ReviewOrderFragment to its add state after a promotion is
 * removed. The area is shown with an add label and a remove listener, and the icon is tinted gray.
 * The warning and applied-benefit texts are hidden and cleared, then the fragment hides the
 * promotion and its benefit loading.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ellenia.direto.R as DiretoR
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.mahaloPoke.R

class RemoveAppliedPromotionAction(private val hasVouchersAndRewards: Boolean) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        // The !! makes this throw if the cached view lookup returns null.
        fragment.findCachedView(DiretoR.id.layoutAddVouchersOrRewards)!!.visibility = View.VISIBLE

        (fragment.findCachedView(DiretoR.id.addOrRemoveLayout) as ConstraintLayout).setOnClickListener(fragment.onRemovedAppliedPromotionListener())

        (fragment.findCachedView(DiretoR.id.vouchersOrRewards) as TextView).text =
                if (hasVouchersAndRewards) fragment.getString(R.string.vouchers_and_rewards)
                else fragment.getString(R.string.voucher)
        (fragment.findCachedView(DiretoR.id.addOrRemove) as TextView).text = fragment.getString(R.string.add)

        // Only the gray tint and the text resets need a context, so hidePromotion and
        // hideBenefitLoading below still run when the context is null.
        fragment.context?.let {
            ContextCompat.getColor(it, R.color.gray50).also { color ->
                (fragment.findCachedView(DiretoR.id.rewardsIcon) as ImageView).tintView(color)
                (fragment.findCachedView(DiretoR.id.benefitWarning) as TextView).apply {
                    visibility = View.GONE
                    text = null
                }
                (fragment.findCachedView(DiretoR.id.appliedBenefit) as TextView).apply {
                    visibility = View.GONE
                    text = null
                }
            }
        }

        fragment.hidePromotion()
        fragment.hideBenefitLoading()
    }
}
