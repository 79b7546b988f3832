/*
 * Envelope whose data lists the payment forms as PaymentMethod objects; may be null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.PaymentMethod
import com.google.gson.annotations.SerializedName

class PaymentMethodsResponse : BaseResponse<PaymentMethodsResponse.Data>() {

    class Data(
        @SerializedName("payment_forms")
        var payment_forms: List<PaymentMethod>? = null
    )
}
