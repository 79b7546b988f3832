package com.ellenia.direto.interfaces

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store

/**
 * The address screen around the tabs: takes the address a tab settles on.
 */
interface AddressParentInterface {
    /**
     * The address a tab settled on; stores is nullable, so a tab may pass no stores.
     */
    fun onAddressSelected(address: Address, stores: List<Store>?)

    /**
     * Paired with onHideLoading: one shows the screen's loading state and the other ends it.
     */
    fun onShowLoading()

    fun onHideLoading()

    // Moves to the zip code tab, e.g. when no address is found near the user
    fun showZipCodeTab()
}
