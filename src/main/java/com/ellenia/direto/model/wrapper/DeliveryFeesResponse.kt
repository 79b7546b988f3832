package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.DeliveryFee
import com.google.gson.annotations.SerializedName

/**
 * The delivery areas of a store, drawn on a map.
 */
class DeliveryFeesResponse : BaseResponse<DeliveryFeesResponse.Data>() {

    /**
     * Each DeliveryFee also carries the store's coordinates, besides the store given here.
     */
    class Data(
        @SerializedName("store")
        var store: BasicStore? = null,
        @SerializedName("delivery_fees")
        var deliveryFees: List<DeliveryFee>? = null
    )
}
