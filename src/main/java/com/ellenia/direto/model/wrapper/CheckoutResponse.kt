package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * A placed order's id; or, for a refused one, the user fields still missing, or errors keyed by
 * what they concern (a changed delivery fee comes as "fee_changed" with a title and description).
 */
class CheckoutResponse : BaseResponse<CheckoutResponse.Data>() {

    /**
     * orderId is set for a placed order. missingFields and errors explain a refused one.
     */
    class Data(
        @SerializedName("order_id")
        var orderId: Long? = null,
        @SerializedName("missing_fields")
        var missingFields: List<MissingField>? = null,
        @SerializedName("errors")
        var errors: Map<String, String>? = null
    )
}
