package com.ellenia.direto.utils

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.mahaloPoke.R

/**
 * Names and icons of the payment methods the app itself knows, by their server keys.
 */
object PaymentMethodUtil {

    // null for the other keys, whose name comes from the server
    @JvmStatic
    fun getName(payment: String?): String? = when (payment) {
        "money" -> DeliveryApplication.getInstance().getString(R.string.payment_money)
        "online" -> DeliveryApplication.getInstance().getString(R.string.payment_online)
        else -> null
    }

    // Cash has its own icon, every other method is paid by card
    @JvmStatic
    fun getIcon(payment: String?): Int = if (payment == "money") R.drawable.ic_money else R.drawable.ic_credit_card_black_24px
}
