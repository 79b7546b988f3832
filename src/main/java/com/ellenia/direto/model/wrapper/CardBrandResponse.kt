package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * The brand of a card number, and whether the store takes it online.
 */
class CardBrandResponse : BaseResponse<CardBrandResponse.Data>() {

    /**
     * Each field is null when the answer leaves it out. online_acceptance is then neither yes nor
     * no.
     */
    class Data(
        @SerializedName("online_acceptance")
        var online_acceptance: Boolean? = null,
        @SerializedName("brand")
        var brand: String? = null,
        @SerializedName("card_brand_image")
        var card_brand_image: String? = null
    )
}
