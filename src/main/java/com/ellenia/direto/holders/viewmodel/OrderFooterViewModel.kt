/*
 * Formats an order's subtotal, fee, total, discount, observation and coupon into text and
 * visibility values, set once in the constructor. Each amount goes through formatCurrency, and a
 * null amount leaves its text null.
 */
package com.ellenia.direto.holders.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.mahaloPoke.R

class OrderFooterViewModel(private val item: OrderData.OrderFooter) : BaseViewModel() {

    val subtotal = MutableLiveData<String>()
    val deliveryFee = MutableLiveData<String>()
    val totalText = MutableLiveData<String>()

    val discountText = MutableLiveData<String>()
    val observationText = MutableLiveData<String>()
    val couponText = MutableLiveData<String>()

    val discountVisibility = MutableLiveData<Int>()
    val observationVisibility = MutableLiveData<Int>()
    val hasInterest = MutableLiveData<Boolean>()

    init {
        this.subtotal.value = (item.subtotal)?.formatCurrency()
        this.hasInterest.value = item.hasInterest
        this.deliveryFee.value = (item.deliveryFee)?.formatCurrency()
        this.totalText.value = (item.total)?.formatCurrency()
        this.discountText.value = "- " + (item.discount)?.formatCurrency()
        // A null or blank observation gives empty text; otherwise the observation fills the
        // resource template.
        this.observationText.value = if (item.observation.isNullOrBlank()) { "" } else { DeliveryApplication.getInstance().resources.getString(R.string.observation, item.observation) }
        this.couponText.value = item.coupon

        // Null counts as 0.0, so only a discount above zero makes the row VISIBLE; 0.0 or null
        // gives GONE.
        this.discountVisibility.value = if ((item.discount ?: 0.0) > 0) { View.VISIBLE } else { View.GONE }
        // Mirrors the observation text check, so an empty observation line is never shown.
        this.observationVisibility.value = if (item.observation.isNullOrBlank()) { View.GONE } else { View.VISIBLE }
    }
}
