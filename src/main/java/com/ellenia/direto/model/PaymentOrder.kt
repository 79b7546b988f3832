package com.ellenia.direto.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * How an order is paid: an offline method (with the change the courier brings), or "online" with
 * a card (mode 1) and the payment's reference.
 */
@Parcelize
class PaymentOrder(
    @SerializedName("payment_method_id")
    var paymentMethodId: Long? = null,
    @SerializedName("payment_method_name")
    var paymentMethodName: String? = null,
    @SerializedName("no_change_needed")
    var noChangeNeeded: Boolean? = null,
    @SerializedName("change")
    var change: Double? = null,
    @SerializedName("payment_method")
    var paymentMethod: String = "offline",
    @SerializedName("card")
    private var card: Card? = null,
    @SerializedName("mode")
    private var mode: Int? = null,
    @SerializedName("reference")
    private var reference: String? = null
) : Parcelable {

    /**
     * card, mode and reference are private, so a card payment is filled in through these setters.
     */
    fun getCard(): Card? = card

    /**
     * mode and reference have no getters here; they are only written and carried in the serialized
     * form.
     */
    fun setCard(card: Card?) {
        this.card = card
    }

    fun setMode(mode: Int?) {
        this.mode = mode
    }

    fun setReference(reference: String?) {
        this.reference = reference
    }
}
