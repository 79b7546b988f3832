package com.ellenia.direto.viewmodel

import com.ellenia.direto.viewmodel.data.AboutUsPageData

/**
 * The link to the store's terms of use.
 */
class AboutUsTermsOfUseViewModel(item: AboutUsPageData.TermsOfUse) : BaseViewModel() {

    val termsUrl: String = item.termsUrl
}
