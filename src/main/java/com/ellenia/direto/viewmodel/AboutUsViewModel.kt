/*
 * Exposes the about-us title and the page content. The content is converted from HTML into a
 * styled CharSequence in legacy mode and posted to observers.
 */
package com.ellenia.direto.viewmodel

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.mahaloPoke.R

class AboutUsViewModel(private val item: AboutUsPageData.AboutUs) : BaseViewModel() {

    val title = MutableLiveData<String>()
    val content = MutableLiveData<CharSequence>()

    init {
        title.value = app.resources.getString(R.string.about_us)
        content.postValue(HtmlCompat.fromHtml(item.content, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
