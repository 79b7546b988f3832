/*
 * Envelope whose data carries the signed-in user's profile; user may be null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.User
import com.google.gson.annotations.SerializedName

class UserInfoResponse : BaseResponse<UserInfoResponse.Data>() {

    class Data(
        @SerializedName("user")
        var user: User? = null
    )
}
