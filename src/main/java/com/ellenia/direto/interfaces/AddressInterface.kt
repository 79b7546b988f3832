package com.ellenia.direto.interfaces

/**
 * A tab of the address screen.
 */
interface AddressInterface {
    fun setParent(parent: AddressParentInterface)
}
