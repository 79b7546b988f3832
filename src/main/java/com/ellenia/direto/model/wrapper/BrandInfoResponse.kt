package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Brand
import com.google.gson.annotations.SerializedName

/**
 * The brand's details, together with the API host to use from then on.
 */
class BrandInfoResponse : BaseResponse<BrandInfoResponse.Data>() {

    /**
     * apiBaseUrl is the API host the app uses from then on.
     */
    class Data(
        @SerializedName("api_base_url")
        var apiBaseUrl: String? = null,
        @SerializedName("brand")
        var brand: Brand? = null
    )
}
