/*
 * Turns one store cell into display values: service types, a name, a logo, colored opening hours
 * and an optional distance. All of them are set once with setValue in the constructor, which
 * LiveData only allows on the main thread.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatDistance
import com.ellenia.direto.extensions.withColor
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.mahaloPoke.R

class BrandStoreViewModel(data: BrandCellData.StoreCell, var brandViewModel: BrandViewModel?) : BaseViewModel() {

    val serviceTypes: MutableLiveData<String> = MutableLiveData()
    val openingHours: MutableLiveData<CharSequence> = MutableLiveData()
    val distanceText: MutableLiveData<CharSequence> = MutableLiveData()
    val logoUrl: MutableLiveData<String> = MutableLiveData()
    val storeName: MutableLiveData<String> = MutableLiveData()
    val hasOpeningHours: MutableLiveData<Boolean> = MutableLiveData()
    val hasDistance: MutableLiveData<Boolean> = MutableLiveData()

    lateinit var store: Store

    init {
        store = data.store
        val cellStore = data.store
        // When showStoreName is false, the address description stands in for the store name.
        val name = if (data.showStoreName) cellStore.storeName else cellStore.address.description

        var typesText = ""
        // Delivery is always listed, and takeout is added only when isTakeoutOpen, so the text is
        // one entry or two joined by a bullet.
        val types = mutableListOf<String>()
        types.add(DeliveryApplication.getInstance().resources.getString(R.string.delivery))
        if (cellStore.isTakeoutOpen()) {
            types.add(DeliveryApplication.getInstance().resources.getString(R.string.takeout))
        }
        typesText = types.joinToString(" • ")

        serviceTypes.value = typesText
        storeName.value = name
        logoUrl.value = data.store.logoPhoto

        val openingHoursModel: CharSequence
        // A store open for delivery gets the open-until text in green; otherwise it gets the
        // opens-at text in red.
        if (cellStore.isAvailableForDelivery()) {
            openingHoursModel = DeliveryApplication.getInstance().resources.getString(R.string.open_until, cellStore.whenDidStoreClose())
        } else {
            openingHoursModel = DeliveryApplication.getInstance().resources.getString(R.string.opens_at, cellStore.whenDidStoreOpens())
        }
        val spanned = openingHoursModel.withColor(if (cellStore.isAvailableForDelivery()) ContextCompat.getColor(DeliveryApplication.getInstance(), R.color.green) else Color.RED)
        // Blank text hides the row and leaves openingHours unset.
        if (spanned.isBlank()) {
            hasOpeningHours.value = false
        } else {
            hasOpeningHours.value = true
            openingHours.value = spanned
        }

        // The distance row shows only when showDistance is set and the distance is above zero; a
        // null distance counts as 0.0 and hides it.
        if ((data.store.distance ?: 0.0) > 0 && data.showDistance) {
            hasDistance.value = true
            distanceText.value = DeliveryApplication.getInstance().resources.getString(R.string.x_dot, (data.store.distance ?: 0.0).formatDistance())
        } else {
            hasDistance.value = false
        }
    }
}
