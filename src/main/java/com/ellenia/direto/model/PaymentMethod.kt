package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

/**
 * A way to pay; offline ones (cash, card on delivery) are paid to the courier or at the store.
 */
data class PaymentMethod(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("offline")
    var offline: Boolean? = null,
    @Transient
    var selected: Boolean = false,
    // The method's key ("money" for cash), when the server gives one
    @SerializedName("payment")
    var payment: String? = null
)
