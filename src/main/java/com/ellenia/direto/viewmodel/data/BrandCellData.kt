package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store

/**
 * The rows of the brand's store list: its header, the address step, then one cell per store.
 */
sealed class BrandCellData {

    class Header(val title: String?, val subtitle: String?, val logo: String?, val settings: BrandSetting?, val id: String?) : BrandCellData()

    class SecondStepHeader(val isPinDrop: Boolean, val title: String) : BrandCellData()

    /**
     * Two flags for each store cell decide whether its distance and its name show.
     */
    class StoreCell(val store: Store, val showDistance: Boolean, val showStoreName: Boolean) : BrandCellData()
}
