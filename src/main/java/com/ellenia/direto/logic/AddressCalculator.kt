package com.ellenia.direto.logic

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import rx.Observable

/**
 * The address the order goes to, checked with the store again so its delivery fee is the
 * current one.
 */
class AddressCalculator(private val addressRepository: AddressRepository) {

    /**
     * Passes storeId straight to the repository; the result is nullable, so an emission may carry
     * no address.
     */
    fun refreshAddress(storeId: Long): Observable<Address?> = addressRepository.refreshAddress(storeId)
}
