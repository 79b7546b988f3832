package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.AboutUsPageData

/**
 * The current store's "about us" page: its text, address, social media, the ways to pay and its
 * terms of use, each section only when the store has it.
 */
class AboutUsPageViewModel : BaseViewModel() {

    val items = MutableLiveData<List<AboutUsPageData>>()

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        StoreRepository().loadStore(AppSettings.default.brand) { store ->
            store ?: return@loadStore
            app.webservices.paymentMethods(AppSettings.default.brand, store.encodedName)
                .compose(DefaultSchedulers.transformer())
                .subscribe({ showStore(store, it.data?.payment_forms) }, { showStore(store, null) })
        }
    }

    private fun showStore(store: Store, payments: List<PaymentMethod>?) {
        val links = AboutUsPageData.SocialMedia.Links(store.urlFacebook, store.urlInstagram, store.urlTwitter)
        items.value = listOfNotNull(
            store.settingsText.takeIf { it.isNotBlank() }?.let { AboutUsPageData.AboutUs(it) },
            AboutUsPageData.Address(store.formattedAddress, store.address.latitude.orEmpty(), store.address.longitude.orEmpty()),
            AboutUsPageData.SocialMedia(links).takeIf { listOf(links.facebookUrl, links.instagramUrl, links.twitterUrl).any { !it.isNullOrEmpty() } },
            payments?.let { list ->
                AboutUsPageData.Payments(list.filter { it.offline == true }, list.filter { it.offline != true }, null, store.splittingConfig)
            },
            store.legalTermsUrl?.takeIf { it.isNotBlank() }?.let { AboutUsPageData.TermsOfUse(it) }
        )
    }
}
