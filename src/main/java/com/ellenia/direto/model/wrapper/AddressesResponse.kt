/*
 * Envelope whose data lists addresses; the list defaults to empty.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName

class AddressesResponse : BaseResponse<AddressesResponse.Data>() {

    class Data(
        @SerializedName("addresses")
        var addresses: List<Address> = emptyList()
    )
}
