package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.User
import com.google.gson.annotations.SerializedName

/**
 * data.status is "fail" when a social sign-in still needs the user's data (second step).
 */
class LoginResponse : BaseResponse<LoginResponse.Data>() {

    /**
     * This status is the inner one, separate from the envelope's status. "fail" here marks a
     * social sign-in's second step.
     */
    class Data(
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("user")
        var user: User? = null,
        @SerializedName("token")
        var token: Token? = null
    )

    /**
     * value and accessToken come from separate JSON keys.
     */
    class Token(
        @SerializedName("value")
        var value: String? = null,
        @SerializedName("access_token")
        var accessToken: String? = null
    )
}
