package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A payment card: one the user saved (id, last four digits, brand and its image), or one being
 * entered for an online payment, with its installments (split) and billing address.
 */
@Parcelize
data class Card(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("number")
    var number: String? = null,
    @SerializedName("holder_name")
    var holderName: String? = null,
    @SerializedName("expiry")
    var expiry: String? = null,
    @SerializedName("cvv")
    var cvv: String? = null,
    @SerializedName("expiry_month")
    var expiryMonth: Int? = null,
    @SerializedName("expiry_year")
    var expiryYear: Int? = null,
    @SerializedName("billing_address")
    var billingAddress: Address? = null,
    @SerializedName("split")
    var split: Int? = null,
    @SerializedName("split_rate")
    var splitRate: Double? = null,
    @SerializedName("installment_count")
    var installmentCount: Int? = null,
    @SerializedName("installment_rate")
    var installmentRate: Double? = null,
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @SerializedName("last_four")
    var lastFour: String? = null,
    @SerializedName("brand")
    var brand: String? = null
) : Parcelable
