package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.helpers.LocationHelper
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R

class OnlineCheckoutViewModel : BaseViewModel(), CheckoutDialogMakerInterface {

    /**
     * Kept so that a return with request code 351 can restart checkout with the same order. It
     * stays null until startOnlineCheckout has run.
     */
    private var paymentOrder: PaymentOrder? = null
    val component: PaymentPresenterComponent by lazy { createPaymentComponent() }
    val errors = MutableLiveData<ErrorInfo>()

    override fun onLoadExtras(activity: Activity?, extras: Bundle?) {
        super.onLoadExtras(activity, extras)
        // With no parcelled order, checkout never starts and the generic online-payment error is
        // shown instead.
        val paymentOrder = extras?.getParcelable<PaymentOrder>("payment_order")
        if (paymentOrder != null) {
            startOnlineCheckout(paymentOrder)
        } else {
            showOnlinePaymentError(mutableMapOf())
        }
    }

    override fun showMissingFields(missingFields: MutableList<MissingField>) {
        val intent = IntentsFactory.createFillAdditionalUserInfoIntent(context, missingFields)
        // Request code 351 is matched in onActivityResult to retry checkout once the missing
        // fields are filled.
        intentForResultLiveData.b(IntentForResult(intent, 351))
    }

    override fun showOrderCheckoutDone(orderId: Long) {
        // Without an encoded store value, the done screen is not opened.
        val store = AppSettings.getInstance().storeEncoded ?: return
        val intent = IntentsFactory.createOrderCheckoutDoneIntent(context, orderId, store)
        intentForResultLiveData.b(IntentForResult(intent, 350))
    }

    override fun showFeeChangedDialog(errorMap: MutableMap<String, CharSequence>) {
        // Only a missing or empty title or description is replaced with a generic text; non-empty
        // values from the caller are kept. The caller's map is changed in place.
        errorMap["title"] = if (errorMap["title"].isNullOrEmpty()) {
            context.resources.getString(R.string.delivery_fee_has_changed)
        } else {
            errorMap["title"]!!
        }
        errorMap["description"] = errorMap["description"]
                .takeIf { it.isNullOrEmpty().not() }
                ?: context.resources.getString(R.string.generic_delivery_fee_has_changed_description)
        errorMap["accept"] = context.resources.getString(R.string.apply_fee)
        // showCancel is true, so this dialog can be declined, unlike the payment error.
        errors.a(ErrorInfo(errorMap, true))
    }

    override fun showOnlinePaymentError(errorMap: MutableMap<String, CharSequence>) {
        errorMap["title"] = if (errorMap["title"].isNullOrEmpty()) {
            context.resources.getString(R.string.generic_online_payment_error)
        } else {
            errorMap["title"]!!
        }

        errorMap["description"] = errorMap["description"]
                .takeIf { it.isNullOrEmpty().not() }
                ?: context.resources.getString(R.string.generic_online_payment_error_description)

        errorMap["accept"] = context.resources.getString(R.string.ok)
        errors.a(ErrorInfo(errorMap))
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, intent)
        // Only the request code is checked, so checkout is retried whatever the result code is.
        if (requestCode == 351) {
            val paymentOrder = this.paymentOrder
            if (paymentOrder != null) {
                startOnlineCheckout(paymentOrder)
            } else {
                showOnlinePaymentError(mutableMapOf())
            }
        }
    }

    private fun startOnlineCheckout(paymentOrder: PaymentOrder) {
        this.paymentOrder = paymentOrder
        // The checkout call waits for the location callback, so it never starts before a location
        // request has answered.
        LocationHelper.requestLocation {
            component.startOnlineCheckoutOf(paymentOrder)
        }
    }

    data class ErrorInfo(
            val textFields: MutableMap<String, CharSequence>,
            val showCancel: Boolean = false
    )

    companion object
}
