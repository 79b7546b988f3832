/*
 * Sets the second-step header's title and picks between a pin-drop mode and a search mode from the
 * cell's isPinDrop flag, all set synchronously once in the constructor.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.mahaloPoke.R

class BrandSecondStepHeaderViewModel(data: BrandCellData.SecondStepHeader, val brandViewModel: BrandViewModel?) : BaseViewModel() {

    val title = MutableLiveData<String>()
    val icon = MutableLiveData<IconSearchAddress>()
    val pinDropVisible = MutableLiveData<Boolean>()
    val searchVisible = MutableLiveData<Boolean>()
    val pinDropEnabled = MutableLiveData<Boolean>()

    init {
        this.title.value = data.title
        // The icon and all three flags follow isPinDrop together: pin drop shows and enables the
        // pin-drop control with its icon, otherwise only search is visible.
        if (data.isPinDrop) {
            icon.value = IconSearchAddress.PIN_DROP
        } else {
            icon.value = IconSearchAddress.SEARCH
        }
        this.pinDropVisible.value = data.isPinDrop
        this.searchVisible.value = !data.isPinDrop
        this.pinDropEnabled.value = data.isPinDrop
    }

    /**
     * Maps each mode to the drawable the header shows.
     */
    enum class IconSearchAddress(@DrawableRes val drawableRes: Int) {
        PIN_DROP(R.drawable.ic_pin_drop),
        SEARCH(R.drawable.ic_search)
    }
}
