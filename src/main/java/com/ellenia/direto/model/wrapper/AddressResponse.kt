package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.google.gson.annotations.SerializedName

/**
 * A checked address. Inside a store's delivery area, address carries its id, coordinates and fee;
 * for the brand, client_address is the address and stores the stores that deliver to it, nearest
 * first. The encoded names, when given, are the brand and store the address belongs to.
 */
class AddressResponse : BaseResponse<AddressResponse.Data>() {

    /**
     * Which fields are set depends on the check. A store check fills address. A brand check fills
     * client_address and stores.
     */
    class Data(
        @SerializedName("address")
        var address: Address? = null,
        @SerializedName("client_address")
        var client_address: Address? = null,
        @SerializedName("stores")
        var stores: MutableList<Store>? = null,
        @SerializedName("brand_encoded_name")
        var brandEncodedName: String? = null,
        @SerializedName("store_encoded_name")
        var storeEncodedName: String? = null
    )
}
