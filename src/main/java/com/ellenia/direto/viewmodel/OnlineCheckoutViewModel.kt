/*
 * Runs an online payment checkout screen. It reads a PaymentOrder from the launch extras and
 * stores it, requests a location, and then passes the order to the payment presenter component.
 * The CheckoutDialogMakerInterface overrides either open another screen for a result or post an
 * ErrorInfo, with default texts filled in, to the errors LiveData. The stored order is shared by
 * startOnlineCheckout, onActivityResult and updateDeliveryFee, so a retry sends the same order
 * again.
 */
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
import com.ellenia.direto.presenters.createPaymentComponent
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R

class OnlineCheckoutViewModel : BaseViewModel(), CheckoutDialogMakerInterface {

    /**
     * This is null until startOnlineCheckout runs, so before that a fee update does nothing and a
     * return from the info screen shows the generic error.
     */
    private var paymentOrder: PaymentOrder? = null
    val component: PaymentPresenterComponent by lazy { createPaymentComponent() }
    /**
     * A fee-mismatch error is posted with showCancel true and a plain error with false.
     */
    val errors = MutableLiveData<ErrorInfo>()

    override fun onCreate(activity: Activity, extras: Bundle?) {
        super.onCreate(activity, extras)
        // If the extras or the key are missing, the empty map makes showError use its default
        // title and description.
        val paymentOrder = extras?.getParcelable<PaymentOrder>("payment_order")
        if (paymentOrder != null) {
            startOnlineCheckout(paymentOrder)
        } else {
            showError(mutableMapOf())
        }
    }

    override fun showFillAdditionalUserInfo(missingFields: List<MissingField>) {
        val intent = IntentsFactory.createFillAdditionalUserInfoIntent(app, missingFields)
        // onActivityResult matches request code 351 to retry the checkout or close the screen.
        navigateForResult.value = IntentForResult(intent, 351)
    }

    override fun showCheckoutDone(orderId: Long) {
        // Without an encoded store the method returns and no navigation is posted.
        val store = AppSettings.default.storeEncoded ?: return
        val intent = IntentsFactory.createOrderCheckoutDoneIntent(app, orderId, store)
        navigateForResult.value = IntentForResult(intent, 350)
    }

    override fun showFeeMismatchError(errors: Map<String, CharSequence>) {
        // Only a missing or empty title or description is replaced with a generic text; non-empty
        // values from the caller are kept.
        val errorMap = errors.toMutableMap()
        errorMap["title"] = if (errorMap["title"].isNullOrEmpty()) {
            app.resources.getString(R.string.delivery_fee_has_changed)
        } else {
            errorMap["title"]!!
        }
        // For example, a description of "" becomes the generic text, while "New fee 5.00" is kept.
        errorMap["description"] = errorMap["description"]
                .takeIf { it.isNullOrEmpty().not() }
                ?: app.resources.getString(R.string.generic_delivery_fee_has_changed_description)
        // The accept label is always overwritten, even if the caller supplied one.
        errorMap["accept"] = app.resources.getString(R.string.apply_fee)
        // postValue is used, so the value reaches observers on the main thread later; showCancel
        // is true.
        this.errors.postValue(ErrorInfo(errorMap, true))
    }

    override fun showError(errors: Map<String, CharSequence>) {
        val errorMap = errors.toMutableMap()
        errorMap["title"] = if (errorMap["title"].isNullOrEmpty()) {
            app.resources.getString(R.string.generic_online_payment_error)
        } else {
            errorMap["title"]!!
        }

        errorMap["description"] = errorMap["description"]
                .takeIf { it.isNullOrEmpty().not() }
                ?: app.resources.getString(R.string.generic_online_payment_error_description)

        errorMap["accept"] = app.resources.getString(R.string.ok)
        this.errors.postValue(ErrorInfo(errorMap))
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, intent)
        // Checkout is retried only when the additional-user-info screen returns RESULT_OK; when
        // the user backs out of it, this screen closes.
        if (requestCode == 351 && resultCode != Activity.RESULT_OK) {
            activity.finish()
        } else if (requestCode == 351) {
            // The property is copied to a local so that it can be smart-cast after the null check.
            val paymentOrder = this.paymentOrder
            if (paymentOrder != null) {
                startOnlineCheckout(paymentOrder)
            } else {
                showError(mutableMapOf())
            }
        }
    }

    // The fee of the cart's address is checked again, then the order is sent with it
    fun updateDeliveryFee() {
        val paymentOrder = paymentOrder ?: return
        component.updateDeliveryFee { startOnlineCheckout(paymentOrder) }
    }

    private fun startOnlineCheckout(paymentOrder: PaymentOrder) {
        // The order is stored before the location request, so later retries can reuse it.
        this.paymentOrder = paymentOrder
        // The checkout starts only inside the location callback.
        LocationHelper.requestLocation {
            component.startOnlineCheckoutOf(paymentOrder)
        }
    }

    /**
     * The text keys used here are "title", "description" and "accept".
     */
    data class ErrorInfo(
            val textFields: MutableMap<String, CharSequence>,
            val showCancel: Boolean = false
    )

    companion object
}
