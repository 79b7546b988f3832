package com.ellenia.direto.holders

import com.ellenia.direto.adapters.ProfileAdapter
import rx.functions.Action1

/**
 * A long press on a saved address does what a tap does.
 */
class AddressLongClickAction(private val item: ProfileAdapter.ProfileItems?) : Action1<Unit> {
    override fun call(unit: Unit) {
        val addressItem = item?.addressItem ?: return
        // Same as a tap: a row without an address item or address does nothing.
        addressItem.address?.let { addressItem.selectAddress(it) }
    }
}
