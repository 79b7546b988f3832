/*
 * Fetches the store's texts for the given keys into a LiveData; getTexts sends a new request on
 * each call and returns a new holder that later receives the server's map, or null when the call
 * fails.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.utils.AppSettings

/**
 * The texts the current store words itself, by key; null when they can't be had.
 */
class TextRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    fun getTexts(keys: List<Text.Keys>): LiveData<Map<String, String>?> {
        // A new LiveData per call, so observers of an earlier call never receive this answer.
        val texts = MutableLiveData<Map<String, String>?>()
        webservices.texts(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "", keys.map { it.key })
            .compose(DefaultSchedulers.transformer())
            .subscribe({ texts.value = it.data }, { texts.value = null })
        return texts
    }
}
