/*
 * Envelope whose data holds the user's addresses as a mutable list, which may be null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName

class UserAddressesResponse : BaseResponse<UserAddressesResponse.Data>() {

    class Data(
        @SerializedName("addresses")
        var addresses: MutableList<Address>? = null
    )
}
