/*
 * Holds a full order as Gson maps it from the server's JSON, and carries it between screens as a
 * Parcelable through @Parcelize. Its status, price, schedule, comment, canceled and takeout fields
 * are private and reach callers only through the BasicOrder overrides, while the other fields are
 * plain mutable properties. The nested OrderAddress, Fee, Discount and LoyaltyInfo classes are
 * parcelled along with it. toOrder flattens it into an Order entity for code that works with that
 * lighter type.
 */
package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Order
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An order with everything its screen shows: items, sums, payment, address and promotions.
 */
@Parcelize
class CompleteOrder(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("status")
    private var statusKey: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("address")
    var address: OrderAddress? = null,
    @SerializedName("paid_online")
    var paidOnline: Boolean? = null,
    @SerializedName("items")
    var items: List<Item>? = null,
    @SerializedName("subtotal")
    var subtotal: Double? = null,
    @SerializedName("discount_value")
    var discountValue: Double? = null,
    @SerializedName("delivery_fee_value")
    var deliveryFeeValue: Double? = null,
    @SerializedName("price")
    private var price: Double? = null,
    @SerializedName("installments")
    var installments: Int? = null,
    @SerializedName("installment_value")
    var installmentValue: Double? = null,
    @SerializedName("interest")
    var interest: Double? = null,
    @SerializedName("payment_method")
    var paymentMethod: String? = null,
    @SerializedName("payment_method_name")
    var paymentMethodName: String? = null,
    @SerializedName("payment_type")
    var paymentType: String? = null,
    @SerializedName("can_repeat")
    var canRepeat: Boolean? = null,
    @SerializedName("voucher")
    var voucher: Discount? = null,
    @SerializedName("extra_voucher")
    var extraVoucher: Discount? = null,
    @SerializedName("loyalty_program")
    var loyaltyProgram: LoyaltyInfo? = null,
    @SerializedName("scheduled_at")
    private var scheduledAt: String? = null,
    @SerializedName("comment")
    private var comment: String? = null,
    @SerializedName("canceled")
    private var canceled: Boolean? = null,
    @SerializedName("takeout")
    private var takeout: Boolean? = null
) : BasicOrder(), Parcelable {

    // A missing status becomes an empty string, so this non-null override never returns null; JSON
    // without a status key gives "".
    override fun getStatusKey(): String = statusKey ?: ""

    override fun getPrice(): Double? = price

    override fun getScheduledAt(): String? = scheduledAt

    override fun getComment(): String? = comment

    override fun getCanceled(): Boolean? = canceled

    override fun getTakeout(): Boolean? = takeout

    // Only the address's formatted text reaches the Order, and its second argument is passed as
    // null; the items, sums, payment and fee are dropped. With no address, the last argument is
    // null.
    fun toOrder(): Order = Order(id, null, statusKey, price, scheduledAt, comment, canceled, takeout, address?.formatted)

    @Parcelize
    class OrderAddress(
        @SerializedName("formatted")
        var formatted: String? = null,
        @SerializedName("pickup")
        var pickup: Boolean? = null,
        @SerializedName("delivery_fee")
        var deliveryFee: Fee? = null
    ) : Parcelable {

        // A null pickup counts as false, so only an explicit true makes the order a pickup.
        fun isPickup(): Boolean = pickup == true

        // Null formatted text becomes "", so the result can be shown directly.
        fun formattedAddress(): String = formatted ?: ""
    }

    @Parcelize
    class Fee(
        @SerializedName("label")
        var label: String? = null,
        @SerializedName("value")
        var value: Double? = null
    ) : Parcelable

    @Parcelize
    class Discount(
        @SerializedName("description")
        var description: String? = null
    ) : Parcelable

    // The loyalty program's name and its rewards, each reward reusing the Discount shape with only
    // a description.
    @Parcelize
    class LoyaltyInfo(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("rewards")
        var rewards: List<Discount>? = null
    ) : Parcelable
}
