package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.utils.AppSettings

/**
 * A pizza of the current store's menu with the flavours it can be made of.
 */
class PizzaRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    // Null when it can't be had
    fun getPizza(itemId: Long): LiveData<Pizza?> {
        // Returned with no value; it is set once the request ends.
        val pizza = MutableLiveData<Pizza?>()
        webservices.pizza(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "", itemId)
            .compose(DefaultSchedulers.transformer())
            .subscribe({ pizza.value = it.data }, { pizza.value = null })
        return pizza
    }
}
