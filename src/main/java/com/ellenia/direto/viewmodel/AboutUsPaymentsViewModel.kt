/*
 * Turns the payments section of the about page into observable state: a title, an optional
 * installments subtitle and colour, and the cash and installment lists with flags saying whether
 * each has entries. Each payment method is converted to PaymentData with its icon and display
 * name. Only cash methods receive the cash discount, so only they can get the highlighted "off"
 * suffix. The title is set at once with value, while everything else is posted and reaches
 * observers later on the main thread.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.colorize
import com.ellenia.direto.helpers.ColorHelper
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.direto.viewmodel.data.PaymentData
import com.ellenia.mahaloPoke.R

class AboutUsPaymentsViewModel(val item: AboutUsPageData.Payments) : BaseViewModel() {

    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val installmentPayments = MutableLiveData<List<PaymentData>>()
    val cashPayments = MutableLiveData<List<PaymentData>>()
    val installmentsColor = MutableLiveData<Int>()
    val hasInstallments = MutableLiveData<Boolean>()
    val hasCashPayments = MutableLiveData<Boolean>()
    val showInstallmentsNote = MutableLiveData<Boolean>()

    init {
        title.value = app.resources.getString(R.string.payment_methods)
        if (!item.cashPayment.isNullOrEmpty()) {
            val payments = item.cashPayment.map { it.toPaymentData(item.discountForCash) }
            cashPayments.postValue(payments)
            hasCashPayments.postValue(true)
        } else {
            hasCashPayments.postValue(false)
        }
        if (!item.installmentsPayment.isNullOrEmpty()) {
            (item.splittingConfig?.maxInstallments ?: 0).apply {
                if (this > 0) {
                    installmentsColor.postValue(
                        ColorHelper.adjustColor(ContextCompat.getColor(app, R.color.green))
                    )
                    subtitle.postValue(
                        app.getString(
                            R.string.parcel_your_orders_in_up_to_x_installments,
                            this
                        )
                    )
                    showInstallmentsNote.postValue(true)
                } else {
                    showInstallmentsNote.postValue(false)
                }
            }
            val payments = item.installmentsPayment.map { it.toPaymentData() }
            installmentPayments.postValue(payments)
            hasInstallments.postValue(true)
        } else {
            hasInstallments.postValue(false)
        }
    }

    private fun PaymentMethod.toPaymentData(discountForCash: Double? = null): PaymentData {
        // Only the "money" method with a positive discount gets the suffix. For example, a
        // discount of 10.0 yields the name, a space, and the x_off text built from "10.0%" in red.
        // Installment methods call this without a discount, so they keep their plain name.
        val paymentName = if (payment == "money" && (discountForCash ?: 0.0) > 0) {
            TextUtils.concat(
                name,
                " ",
                app.getString(R.string.x_off, "$discountForCash%").colorize(
                    ContextCompat.getColor(
                        app,
                        R.color.red
                    )
                )
            )
        } else {
            name
        }
        return PaymentData(icon = PaymentMethodUtil.getIcon(payment), name = paymentName)
    }
}
