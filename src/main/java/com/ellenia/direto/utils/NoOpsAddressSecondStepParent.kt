package com.ellenia.direto.utils

import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store

/**
 * The parent of an address second step that isn't inside one: every call is ignored.
 */
class NoOpsAddressSecondStepParent : AddressSecondStepParent {

    override fun goBack() {}

    override fun onAddressSelected(address: Address, stores: List<Store>?) {}
}
