/*
 * Envelope whose data lists BusinessHour entries under business_hours; that list may be null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.BusinessHour
import com.google.gson.annotations.SerializedName

class BusinessHoursResponse : BaseResponse<BusinessHoursResponse.Data>() {

    class Data(
        @SerializedName("business_hours")
        var business_hours: List<BusinessHour>? = null
    )
}
