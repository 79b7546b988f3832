/*
 * An order from the user's history, read by shared code through BasicOrder: the fields are private
 * and reach that code only through the overrides below, which hand each stored value back as it
 * is.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.interfaces.BasicOrder
import com.google.gson.annotations.SerializedName

/**
 * An order of the user as listed in the history; the device keeps the ones it saw, and a push
 * updates their status.
 */
class Order(
    @SerializedName("id")
    var orderId: Long? = null,
    @SerializedName("store_id")
    var storeId: Long? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("price")
    private var price: Double? = null,
    @SerializedName("scheduled_at")
    private var scheduledAt: String? = null,
    @SerializedName("comment")
    private var comment: String? = null,
    @SerializedName("canceled")
    private var canceled: Boolean? = null,
    @SerializedName("takeout")
    private var takeout: Boolean? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
) : BasicOrder() {

    /**
     * A missing status becomes an empty key, so callers always get a String rather than null.
     */
    override fun getStatusKey(): String = status ?: ""

    /**
     * The remaining overrides pass the private field through unchanged, null included.
     */
    override fun getPrice(): Double? = price

    override fun getScheduledAt(): String? = scheduledAt

    override fun getComment(): String? = comment

    override fun getCanceled(): Boolean? = canceled

    override fun getTakeout(): Boolean? = takeout
}
