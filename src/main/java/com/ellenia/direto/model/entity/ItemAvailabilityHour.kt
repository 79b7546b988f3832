package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A period of a weekday (Calendar.DAY_OF_WEEK numbering) in which an item can be ordered, from
 * periodStart to periodEnd ("HH:mm").
 */
@Parcelize
data class ItemAvailabilityHour(
    @SerializedName("week_day")
    var weekDay: Int?,
    @SerializedName("period_start")
    var periodStart: String?,
    @SerializedName("period_end")
    var periodEnd: String?
) : Parcelable {

    /**
     * The hour part of periodStart: "09:30" gives 9. A null start gives 0, and a non-numeric hour
     * throws NumberFormatException.
     */
    fun startHour(): Int = periodStart?.split(':')?.get(0)?.toInt() ?: 0
}
