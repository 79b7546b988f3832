package com.ellenia.direto.holders

import com.ellenia.direto.adapters.ProfileAdapter
import rx.functions.Action1

/**
 * A tap on the "add new address" cell.
 */
class AddAddressCellAction(private val item: ProfileAdapter.ProfileItems?) : Action1<Unit> {
    override fun call(unit: Unit) {
        // A row without an address item or handler ignores the tap.
        item?.addressItem?.addNewAddress?.invoke()
    }
}
