/*
 * Provides static builders for the app's modal dialogs on top of DialogBuilder: each method sets a
 * title, a message or custom view, and buttons, then shows the dialog. Caller-supplied lambdas run
 * only from button taps and always after the dialog has been dismissed. showDeliveryMethodDialog
 * is a preset of showDeliveryOrAddressDialog. The redirect dialog logs through one Analytics
 * instance shared by the companion.
 */
package com.ellenia.direto.helpers

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.BusinessHoursAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.mahaloPoke.R

class DialogHelper {
    companion object {
        /**
         * Created on first use and then shared by every call through the companion object.
         */
        val analytics: Analytics by lazy { Analytics() }

        fun showStoreBusinessHoursDialog(context: Context, businessHours: List<BusinessHour>,
                                         eventCategory: String, openScheduler: () -> Unit) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_business_hours, null, false)

            view.findViewById<RecyclerView>(R.id.businessHoursRecyclerView).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = BusinessHoursAdapter(businessHours)
            }

            view.findViewById<Button>(R.id.scheduleButton).applyColor(AppSettings.default.color)
            // The schedule section is hidden right after the button gets the app color, yet the
            // button still receives a click listener below.
            view.findViewById<ConstraintLayout>(R.id.schedule).visibility = View.GONE

            // Marked cancelable, so the user can close it without pressing any button.
            val dialog = DialogBuilder(context)
                    .withTitle(R.string.business_hour_title)
                    .withCustomView(view)
                    .setCancelable(true)
                    .show()

            // Wired after show() because the listener needs the returned dialog in order to
            // dismiss it before running openScheduler.
            view.findViewById<Button>(R.id.scheduleButton)
                .setOnClickListener {
                    dialog.dismiss()
                    openScheduler()
                }
        }

        /**
         * Offers to switch to another store: the positive button logs an event, saves storeEncoded
         * and opens that store, while Cancel only dismisses.
         */
        fun showStoreRedirectDialog(context: Context, storeEncoded: String, storePhone: String,
                                    storeId: Long, storeColor: String, address: Address?, from: String) {
            DialogBuilder(context, true).apply {
                withTitle(R.string.store_unavailable_now)
                withMessage(context.getString(R.string.other_store_can_deliver, storePhone))

                withPositiveButton(R.string.redirect, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // Follows the same rule as ZipCodeFragment.trackEvent, where an empty from
                    // leaves out the "from" parameter.
                    if (from.isNotEmpty()) {
                        analytics.logEvent("address", "redirect_to_nearby_location", mapOf("from" to from))
                    } else {
                        analytics.logEvent("address", "redirect_to_nearby_location")
                    }
                    // Saved under "last_store_encoded" before startActivity, so the value is
                    // already written when the new screen starts.
                    AppPreferences.getInstance().putString("last_store_encoded", storeEncoded)
                    val mIntent = IntentsFactory
                            .createStoreColorIntent(context, storeEncoded, storeId, storeColor, address)
                    context.startActivity(mIntent)
                })
                withNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                show()
            }
        }

        /**
         * The positive button dismisses the dialog and then calls openBillingAddressChooser, while
         * the negative button only dismisses.
         */
        fun showBillingAddressNeededDialog(context: Context, openBillingAddressChooser: () -> Unit) {
            DialogBuilder(context).apply {
                withMessageResId(R.string.we_need_your_billing_address)
                withPositiveButton(R.string.choose_billing_address,
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            openBillingAddressChooser()
                        })
                withNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                show()
            }
        }

        fun showDeliveryNotAvailableDialog(context: Context, showScheduleOption: Boolean,
                                           weWillBeOpenAt: String, runnable: () -> Unit) {
            // Two inputs pick one of four messages. For example, showScheduleOption=true with
            // "18:00" formats store_will_open_at_with_scheduled_order with "18:00", and false with
            // "" gives store_closed.
            val message = when {
                showScheduleOption && weWillBeOpenAt.isEmpty() ->
                    context.resources.getString(R.string.store_closed_with_scheduled_order)
                showScheduleOption ->
                    context.resources.getString(R.string.store_will_open_at_with_scheduled_order, weWillBeOpenAt)
                weWillBeOpenAt.isEmpty() ->
                    context.resources.getString(R.string.store_closed)
                else ->
                    context.resources.getString(R.string.store_will_open_at, weWillBeOpenAt)
            }

            // With scheduling offered there are two buttons: "schedule order" runs runnable and
            // "come back later" only dismisses. Without it, a single "come back later" positive
            // button only dismisses, so runnable is never invoked.
            val scheduleOrder: (() -> Unit)? = if (showScheduleOption) { runnable } else { null }
            val negativeTitle: Int? = if (showScheduleOption) { R.string.come_back_later } else { null }
            val positiveTitle: Int = if (showScheduleOption) { R.string.schedule_order } else { R.string.come_back_later }

            DialogBuilder(context, true).apply {
                withTitle(R.string.store_unavailable_now)
                withMessage(message)
                withPositiveButton(positiveTitle, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    scheduleOrder?.invoke()
                })
                // The negative button is added only when a title was chosen above.
                negativeTitle?.let {
                    withNegativeButton(it, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                }
                show()
            }
        }

        fun showDeliveryMethodDialog(context: Context, delivery: () -> Unit, takeout: (() -> Unit)?) {
            // With deliveryMethod=true and preference=false, the title is delivery_method, the
            // message is to_proceed_we_need_to_know_your_delivery_method, and the buttons are
            // Delivery and Takeout.
            showDeliveryOrAddressDialog(context, true, false, delivery, takeout)
        }

        fun showDeliveryOrAddressDialog(context: Context, deliveryMethod: Boolean,
                                        preference: Boolean, delivery: () -> Unit,
                                        takeout: (() -> Unit)?) {
            // The preference flag changes the message only in delivery-method mode. Address mode
            // gets no negative button, so takeout is never called there.
            var title = if (deliveryMethod) {
                R.string.delivery_method
            } else {
                R.string.we_need_your_address
            }

            val message = if (deliveryMethod) {
                if (preference) {
                    R.string.delivery_method_preference
                } else {
                    R.string.to_proceed_we_need_to_know_your_delivery_method
                }
            } else {
                R.string.to_proceed_we_need_to_know_your_address
            }

            val negativeTitle = if (deliveryMethod) {
                R.string.takeout
            } else {
                null
            }

            DialogBuilder(context, true).apply {
                withTitle(title)
                withMessageResId(message)
                withPositiveButton(R.string.delivery,
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            delivery()
                        })
                negativeTitle?.let {
                    withNegativeButton(it, DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // When takeout is null, the Takeout button only dismisses the dialog.
                        takeout?.invoke()
                    })
                }
                show()
            }
        }

        /**
         * Takes a CharSequence so the caller can pass styled text. runnable runs only on "apply
         * fee", and Cancel only dismisses.
         */
        fun showDeliveryFeeChangedDialog(context: Context, message: CharSequence, runnable: () -> Unit) {
            DialogBuilder(context, true).apply {
                withTitle(R.string.delivery_fee_has_changed)
                withMessage(message)
                withPositiveButton(R.string.apply_fee,
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            runnable()
                        })
                withNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                show()
            }
        }
    }
}
