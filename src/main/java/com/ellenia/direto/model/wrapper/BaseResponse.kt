/*
 * Adds a typed data payload to the status, code and message envelope.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

open class BaseResponse<T> : BaseResponseOld() {
    @SerializedName("data")
    var data: T? = null
}
