/*
 * Pushes a freshly loaded cart into a ReviewOrderFragment. It writes the notes, total and subtotal
 * into the fragment's fields and views, works out the finish button state from the schedule, item
 * availability and minimum order, and draws the free-delivery progress block. This action
 * overwrites the fragment's shared fields mTotalPrice, mTotal, mSubtotalPrice, mMinimumOrder and
 * mFinishButtonState. updateFinishButton runs only after the state is set, and setDeliveryFee is
 * the last step.
 */
package com.ellenia.direto.presenters

import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ellenia.direto.R as DiretoR
import com.ellenia.direto.extensions.toCurrencyString
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.mahaloPoke.R
import com.google.android.material.textfield.TextInputEditText

class SetUpCartAction(private val notes: String,
                      private val total: Double,
                      private val subtotal: Double,
                      private val minimumOrder: Double,
                      private val freeDeliveryMinimum: Double,
                      private val deliveryFee: String) : (ReviewOrderFragment) -> Unit {

    override fun invoke(fragment: ReviewOrderFragment) {
        val orderNotes = fragment.findCachedView(DiretoR.id.order_notes) as TextInputEditText

        // The notes field is left alone while it has focus, so text the user is typing is not
        // replaced by the cart's notes.
        if (!orderNotes.isFocused) {
            (fragment.findCachedView(DiretoR.id.order_notes) as TextInputEditText).text = SpannableStringBuilder(notes)
        }

        fragment.mTotalPrice = total
        // mTotal is formatted from mTotalPrice, so the price must be assigned first. The total row
        // and the finish button both show this same string.
        fragment.mTotal = fragment.mTotalPrice.toCurrencyString()
        (fragment.findCachedView(DiretoR.id.totalValue) as TextView).text = fragment.mTotal
        (fragment.findCachedView(DiretoR.id.finishButtonTotal) as TextView).text = fragment.mTotal

        fragment.mSubtotalPrice = subtotal
        (fragment.findCachedView(DiretoR.id.subtotalValue) as TextView).text = fragment.mSubtotalPrice.toCurrencyString()

        val newMinimumOrder = minimumOrder
        val newPrice = subtotal

        fragment.mMinimumOrder = newMinimumOrder

        // A pending schedule requirement stays until a schedule description is set
        fragment.mFinishButtonState = if (fragment.mFinishButtonState == ReviewOrderFragment.Companion.FinishButtonState.REQUIRE_SCHEDULE) {
            // Once a schedule description exists, the checks match the other branch: unavailable
            // items take precedence over the minimum order.
            if (fragment.mScheduledDescription.isNullOrBlank()) {
                ReviewOrderFragment.Companion.FinishButtonState.REQUIRE_SCHEDULE
            } else if (fragment.hasUnavailableItems) {
                ReviewOrderFragment.Companion.FinishButtonState.UNAVAILABLE_ITEMS
            } else if (newPrice >= 0.01 && newPrice >= newMinimumOrder || newMinimumOrder <= 0.0) {
                ReviewOrderFragment.Companion.FinishButtonState.SUBMIT
            } else {
                ReviewOrderFragment.Companion.FinishButtonState.MINIMUM_ORDER
            }
        } else {
            // Outside a pending schedule requirement, unavailable items block submission before
            // the price is checked.
            if (fragment.hasUnavailableItems) {
                ReviewOrderFragment.Companion.FinishButtonState.UNAVAILABLE_ITEMS
            } else if (newPrice >= 0.01 && newPrice >= newMinimumOrder || newMinimumOrder <= 0.0) {
                ReviewOrderFragment.Companion.FinishButtonState.SUBMIT
            } else {
                ReviewOrderFragment.Companion.FinishButtonState.MINIMUM_ORDER
            }
        }

        // Runs after mFinishButtonState is assigned, so the button reflects the state chosen
        // above.
        fragment.updateFinishButton()

        // A zero free-delivery minimum hides the whole block, so the division in the last branch
        // is never reached with a zero divisor.
        if (freeDeliveryMinimum == 0.0) {
            fragment.findCachedView(DiretoR.id.layoutFreeDeliveryProgress)!!.visibility = View.GONE
        } else {
            (fragment.findCachedView(DiretoR.id.free_delivery_minimum_value) as TextView).text = freeDeliveryMinimum.toCurrencyString()

            // In the last branch the remaining amount and a truncated percentage are shown. For
            // example, a subtotal of 30.00 with a minimum of 80.00 shows 50.00 remaining and
            // progress (30 / 80 * 100).toInt() = 37.
            when {
                // This case is checked first, so a reached minimum shows full progress, the
                // attained text and a green check.
                subtotal >= freeDeliveryMinimum -> {
                    (fragment.findCachedView(DiretoR.id.free_delivery_value) as TextView).text = freeDeliveryMinimum.toCurrencyString()

                    (fragment.findCachedView(DiretoR.id.free_delivery_progress) as TextView).text = Html.fromHtml(fragment.resources.getString(R.string.free_delivery_attained))
                    (fragment.findCachedView(DiretoR.id.free_delivery_progress) as TextView).setTextColor(fragment.resources.getColor(R.color.light_green))
                    (fragment.findCachedView(DiretoR.id.check_outline) as ImageView).visibility = View.VISIBLE
                    (fragment.findCachedView(DiretoR.id.check_outline) as ImageView).setColorFilter(fragment.resources.getColor(R.color.light_green))
                    (fragment.findCachedView(DiretoR.id.free_delivery_progressbar) as ProgressBar).progress = 100
                }
                // An empty subtotal shows the full minimum as the target instead of a remaining
                // amount.
                subtotal == 0.0 -> {
                    (fragment.findCachedView(DiretoR.id.check_outline) as ImageView).visibility = View.GONE
                    (fragment.findCachedView(DiretoR.id.free_delivery_progress) as TextView).text =
                            Html.fromHtml(fragment.resources.getString(R.string.free_delivery_minimum_order,
                                    freeDeliveryMinimum.toCurrencyString()))
                    (fragment.findCachedView(DiretoR.id.free_delivery_progress) as TextView)
                            .setTextColor(fragment.resources.getColor(R.color.black))
                    (fragment.findCachedView(DiretoR.id.free_delivery_progressbar) as ProgressBar).progress = 0
                }
                else -> {
                    (fragment.findCachedView(DiretoR.id.check_outline) as ImageView).visibility = View.GONE
                    (fragment.findCachedView(DiretoR.id.free_delivery_progress) as TextView).text =
                            Html.fromHtml(fragment.resources.getString(R.string.free_delivery_remaining_value,
                                    (freeDeliveryMinimum - subtotal).toCurrencyString()))
                    (fragment.findCachedView(DiretoR.id.free_delivery_progress) as TextView)
                            .setTextColor(fragment.resources.getColor(R.color.black))
                    (fragment.findCachedView(DiretoR.id.free_delivery_progressbar) as ProgressBar).progress = (subtotal / freeDeliveryMinimum * 100).toInt()
                }
            }
            // The block is made visible only after its contents are filled in for the chosen case.
            fragment.findCachedView(DiretoR.id.layoutFreeDeliveryProgress)!!.visibility = View.VISIBLE
        }

        // The fee string is handed to the fragment last, whatever the outcome of the checks above.
        fragment.setDeliveryFee(deliveryFee)
    }
}
