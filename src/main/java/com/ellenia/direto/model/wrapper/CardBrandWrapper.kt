/*
 * A card's brand name and its brand image value.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

class CardBrandWrapper(
    @SerializedName("brand")
    var brand: String? = null,
    @SerializedName("card_brand_image")
    var card_brand_image: String? = null
)
