/*
 * Loads from the server what the current store offers: its promotions as a LiveData and its
 * loyalty program through a callback, with a failed request giving null to either.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.utils.AppSettings

/**
 * What the current store offers the user: loyalty program, refer-a-friend and vouchers.
 */
class PromotionsRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    // Null when they can't be had
    fun getPromotions(storeId: Long): LiveData<Promotions> {
        // Each call makes a new LiveData and a new request, so observers of an earlier result
        // don't see later answers.
        val promotions = MutableLiveData<Promotions>()
        // Promotions without a storeId of their own take the one passed in.
        webservices.promotions(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "")
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response -> promotions.value = response.data?.apply { this.storeId = this.storeId ?: storeId } }, { promotions.value = null })
        // Returned at once, holding nothing until the request answers.
        return promotions
    }

    fun fetchLoyaltyProgram(callback: (LoyaltyProgram?) -> Unit) {
        webservices.loyaltyProgram(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "")
            .compose(DefaultSchedulers.transformer())
            .subscribe({ callback(it.data) }, { callback(null) })
    }
}
