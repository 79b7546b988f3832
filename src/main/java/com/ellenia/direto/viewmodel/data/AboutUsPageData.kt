package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.entity.SplittingConfig

/**
 * The sections of a store's "about us" page.
 */
sealed class AboutUsPageData {

    // HTML
    class AboutUs(val content: String) : AboutUsPageData()

    /**
     * Latitude and longitude are kept as strings, not parsed into numbers.
     */
    class Address(val address: String, val latitude: String, val longitude: String) : AboutUsPageData()

    // Facebook, Instagram and Twitter
    class SocialMedia(val links: Links) : AboutUsPageData() {
        /**
         * Any of the three links may be null, so the section can show only some of them.
         */
        class Links(val facebookUrl: String?, val instagramUrl: String?, val twitterUrl: String?)
    }

    // Paid on delivery or at the store, and paid by card in installments
    class Payments(
        val cashPayment: List<PaymentMethod>?,
        val installmentsPayment: List<PaymentMethod>?,
        val discountForCash: Double?,
        val splittingConfig: SplittingConfig?
    ) : AboutUsPageData()

    class TermsOfUse(val termsUrl: String) : AboutUsPageData()
}
