package com.ellenia.direto.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The opening hours of a store on one day of the week (Calendar numbering, Sunday = 1).
 */
@Parcelize
data class BusinessHour(
    @SerializedName("day_of_week")
    var dayOfWeek: Int? = null,
    @SerializedName("weekday")
    var weekday: String? = null,
    @SerializedName("is_open_day")
    var isOpenDay: Boolean = false,
    @SerializedName("is_open")
    var isOpen: Boolean? = null,
    @SerializedName("has_second_shift")
    var hasSecondShift: Boolean? = null,
    @SerializedName("shifts")
    var shifts: List<BusinessHourShift> = emptyList()
) : Parcelable

/**
 * A period a store is open on a day, "HH:mm:ss" to "HH:mm:ss"; end_pretty is the end as shown.
 */
@Parcelize
data class BusinessHourShift(
    @SerializedName("start")
    var start: String? = null,
    @SerializedName("end")
    var end: String? = null,
    @SerializedName("end_pretty")
    var end_pretty: String? = null,
    @SerializedName("is_open_shift")
    var isOpenShift: Boolean = false
) : Parcelable {

    // Today at the shift's start, or null when the start can't be read
    fun toCalendar(): Calendar? {
        val time = start?.let {
            try {
                // Locale.US makes parsing "HH:mm:ss" the same whatever the device locale.
                SimpleDateFormat("HH:mm:ss", Locale.US).parse(it)
            } catch (e: java.text.ParseException) {
                // An unreadable start gives null, the same as a missing one.
                null
            }
        } ?: return null
        // The parsed Date falls on the epoch day, so only its time of day is used.
        val parsed = Calendar.getInstance().apply { this.time = time }
        // A fresh Calendar keeps today's date, so "18:30:00" becomes today at 18:30:00.000.
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, parsed.get(Calendar.MINUTE))
            set(Calendar.SECOND, parsed.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, 0)
        }
    }
}
