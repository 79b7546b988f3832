package com.ellenia.direto.interfaces

import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store

/**
 * A tab that shows the address details form (the second step) in its second_step_container.
 */
interface AddressSecondStepParent : BaseView {
    // Closes the second step and shows the tab's first step again
    fun goBack()

    /**
     * The address the details form completed, passed on with its stores, which may be null.
     */
    fun onAddressSelected(address: Address, stores: List<Store>?)
}
