/*
 * Builds an order's payment row: the method label, who collects payment, the icon and, when both
 * installment fields exist, an installment line, all posted from the constructor.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.mahaloPoke.R

class OrderPaymentMethodViewModel(private val item: OrderData.OrderPaymentMethod) : BaseViewModel() {

    val installmentText = MutableLiveData<String>()
    val methodText = MutableLiveData<String>()
    val iconRes = MutableLiveData<Int>()
    val paymentStatus = MutableLiveData<String>()


    init {
        // When the card's last digits are present, the method and digits fill the card template;
        // otherwise the bare method name shows.
        this.methodText.postValue(if (item.lastNum.isNullOrEmpty()) {
            item.method
        } else {
            app.resources.getString(R.string.card_payment_method, item.method, item.lastNum)
        })

        // Paid-through-app is checked before takeout, and payment on delivery shows only when
        // neither applies.
        this.paymentStatus.postValue(if (item.isPaidThroughApp) {
            app.resources.getString(R.string.paid_through_app)
        } else if (item.isTakeout) {
            app.resources.getString(R.string.payment_on_takeout)
        } else {
            app.resources.getString(R.string.payment_on_delivery)
        })
        this.iconRes.postValue(item.icon)

        val value = item.installmentValue
        val numberInstallments = item.split

        // Without both an installment value and a count, installmentText is never posted and stays
        // unset.
        if (value != null && numberInstallments != null) {
            // A positive fee means interest: split 3 with fee 2.0 gives just the count and the
            // value, while a null or 0.0 fee puts the lower-cased interest-free text between them.
            val hasInterest = (item.fee ?: 0.0) > 0.0
            val total = app.resources.getString(R.string.x_times, numberInstallments)
            val installmentValue = value.formatCurrency()
            this.installmentText.postValue(if (hasInterest) {
                app.resources.getString(R.string.x_y, total, installmentValue)
            } else {
                app.resources.getString(R.string.x_y_z, total, app.resources.getString(R.string.interest_free).toLowerCase(), installmentValue)
            })
        }

    }
}
