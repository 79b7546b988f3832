/*
 * Exposes the social-media section: a title, and a visibility flag and URL for each of Twitter,
 * Facebook and Instagram. A network is shown only when its link is non-null and non-empty; a
 * hidden one keeps its URL as "". All values are set synchronously with value, so construction
 * must happen on the main thread.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.mahaloPoke.R

class AboutUsSocialMediaViewModel(val item: AboutUsPageData.SocialMedia) : BaseViewModel() {

    val facebookVisibility = MutableLiveData<Boolean>()
    val instagramVisibility = MutableLiveData<Boolean>()
    val twitterVisibility = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()
    var facebookUrl: String = ""
    var instagramUrl: String = ""
    var twitterUrl: String = ""

    init {
        title.value = app.resources.getString(R.string.our_social_media)

        // Inside apply, this refers to the links object, so the view model's own URL fields must
        // be written through the labelled this.
        item.links.apply {
            val twitter = this.twitterUrl
            val instagram = this.instagramUrl
            val facebook = this.facebookUrl

            if (!twitter.isNullOrEmpty()) {
                twitterVisibility.value = true
                this@AboutUsSocialMediaViewModel.twitterUrl = twitter
            } else {
                twitterVisibility.value = false
            }
            if (!facebook.isNullOrEmpty()) {
                facebookVisibility.value = true
                this@AboutUsSocialMediaViewModel.facebookUrl = facebook
            } else {
                facebookVisibility.value = false
            }
            if (!instagram.isNullOrEmpty()) {
                instagramVisibility.value = true
                this@AboutUsSocialMediaViewModel.instagramUrl = instagram
            } else {
                instagramVisibility.value = false
            }
        }
    }
}
