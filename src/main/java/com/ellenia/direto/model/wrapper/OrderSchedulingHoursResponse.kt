package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.AvailableDay
import com.google.gson.annotations.SerializedName

/**
 * The days and hours an order can be scheduled for.
 */
class OrderSchedulingHoursResponse : BaseResponse<OrderSchedulingHoursResponse.Data>() {

    /**
     * available_days is null, not empty, when the answer leaves it out.
     */
    class Data(
        @SerializedName("available_days")
        var available_days: List<AvailableDay>? = null
    )
}
