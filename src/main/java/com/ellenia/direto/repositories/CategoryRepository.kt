/*
 * Fetches the menu categories of a brand's current store and keeps each answer's category list in
 * the application object before the subscriber receives the full response.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber
import rx.Subscription

/**
 * The menu of the current store; the app keeps its categories for the menu search.
 */
class CategoryRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    /**
     * The brand comes from the caller but the store from AppSettings, read when this is called; an
     * answer without data keeps no categories yet still reaches the subscriber unchanged.
     */
    fun getCategories(brand: String, subscriber: Subscriber<BaseResponse<CategoriesList>>): Subscription =
        webservices.categories(brand, AppSettings.default.storeEncoded ?: "")
            .doOnNext { response -> response.data?.let { DeliveryApplication.getInstance().setCategories(it.categoryList) } }
            .compose(DefaultSchedulers.transformer())
            .subscribe(subscriber)
}
