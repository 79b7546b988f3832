package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.mahaloPoke.R

class AboutUsSocialMediaViewModel(val item: AboutUsPageData.SocialMedia) : BaseViewModel() {

    val hasFirstLink = MutableLiveData<Boolean>()
    val hasSecondLink = MutableLiveData<Boolean>()
    val hasThirdLink = MutableLiveData<Boolean>()
    private val hasFourthLink = MutableLiveData<Boolean>()
    private val hasFifthLink = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()
    var firstLink: String = ""
    var secondLink: String = ""
    var thirdLink: String = ""

    /**
     * Uses .value, not postValue, so construction must happen on the main thread.
     */
    init {
        title.value = app.resources.getString(R.string.our_social_media)

        // Local copies let isNullOrEmpty smart-cast each link to a non-null String. A missing link
        // leaves its field "" and its flag false.
        item.links.apply {
            val third = this.thirdLink
            val second = this.secondLink
            val first = this.firstLink

            if (!third.isNullOrEmpty()) {
                hasThirdLink.value = true
                this@AboutUsSocialMediaViewModel.thirdLink = third
            } else {
                hasThirdLink.value = false
            }
            if (!first.isNullOrEmpty()) {
                hasFirstLink.value = true
                this@AboutUsSocialMediaViewModel.firstLink = first
            } else {
                hasFirstLink.value = false
            }
            if (!second.isNullOrEmpty()) {
                hasSecondLink.value = true
                this@AboutUsSocialMediaViewModel.secondLink = second
            } else {
                hasSecondLink.value = false
            }
        }
    }
}
