/*
 * Exposes the store-address section: its title, the address text, and whether a map is shown. The
 * coordinates are copied, and the map is shown, only when both latitude and longitude are
 * non-empty; otherwise both stay "".
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.mahaloPoke.R

class AboutUsAddressViewModel(val item: AboutUsPageData.Address) : BaseViewModel() {

    val title = MutableLiveData<String>()
    val address = MutableLiveData<String>()
    val showMap = MutableLiveData<Boolean>()
    var latitude: String = ""
    var longitude: String = ""

    init {
        title.value = app.resources.getString(R.string.store_address)
        address.postValue(item.address)
        if (item.latitude.isNotEmpty() && item.longitude.isNotEmpty()) {
            showMap.postValue(true)
            latitude = item.latitude
            longitude = item.longitude
        } else {
            showMap.postValue(false)
        }
    }
}
