package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * What the user opted out of; email true means no e-mails.
 */
class UserOptoutsResponse : BaseResponse<UserOptoutsResponse.Data>() {

    /**
     * A null email is neither true nor false. Only true means no e-mails.
     */
    class Data(
        @SerializedName("email")
        var email: Boolean? = null
    )
}
