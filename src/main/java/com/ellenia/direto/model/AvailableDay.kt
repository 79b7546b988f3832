package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

/**
 * A day an order can be scheduled for (month 1-12) and its free hours ("HH:mm").
 */
data class AvailableDay(
    @SerializedName("day")
    var day: Int = 0,
    @SerializedName("month")
    var month: Int = 0,
    @SerializedName("year")
    var year: Int = 0,
    @SerializedName("is_today")
    var isToday: Boolean = false,
    @SerializedName("date")
    var date: String = "",
    @SerializedName("hours")
    var hours: List<String>? = null
) {

    /**
     * Same value as day, the day of the month; month stays 1-12, unlike Calendar's 0-11.
     */
    val dayOfMonth: Int
        get() = day
}
