/*
 * A store's opening window, Parcelable by hand; the two getters turn the stored time strings into
 * Calendars with the parseDate extension, and writeToParcel and the Parcel constructor keep the
 * same field order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.extensions.parseDate
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * A store's opening window on a weekday (Calendar.DAY_OF_WEEK numbering). The times come as
 * "HH:mm:ss" and may be rewritten as full date-times (see Store.normalizeBusinessHour).
 */
data class StoreBusinessHour(
    @SerializedName("day_of_week")
    var dayOfWeek: Int?,
    @SerializedName("opening_time")
    var openingTime: String?,
    @SerializedName("closing_time")
    var closingTime: String?
) : Parcelable {

    /**
     * Reads dayOfWeek, openingTime, closingTime in the order writeToParcel wrote them; dayOfWeek
     * goes through readValue so a null day survives.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Null when openingTime is null; otherwise the result of parseDate on a fresh Calendar of the
     * current moment.
     */
    fun getBusinessOpen(): Calendar? = openingTime?.let { Calendar.getInstance().parseDate(it) }

    /**
     * Same as getBusinessOpen, for closingTime.
     */
    fun getBusinessClose(): Calendar? = closingTime?.let { Calendar.getInstance().parseDate(it) }

    /**
     * writeValue keeps a null dayOfWeek; writeString writes the times, null or not, in constructor
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(dayOfWeek)
        parcel.writeString(openingTime)
        parcel.writeString(closingTime)
    }

    override fun describeContents() = 0

    /**
     * Android finds the static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<StoreBusinessHour> {
        override fun createFromParcel(parcel: Parcel) = StoreBusinessHour(parcel)

        override fun newArray(size: Int) = arrayOfNulls<StoreBusinessHour?>(size)
    }
}
