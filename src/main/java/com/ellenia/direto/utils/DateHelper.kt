/*
 * Turns epoch-millisecond timestamps, ISO-style strings and Calendar day or month numbers into
 * display text. Labels and phrases such as "today" or "x at y" come from string resources of the
 * DeliveryApplication instance, so the application must be running. The day/month/year formatters
 * use the default locale and time zone and build a new formatter on each call.
 */
package com.ellenia.direto.utils

import android.text.format.DateFormat
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatField
import com.ellenia.direto.extensions.isToday
import com.ellenia.direto.extensions.isTomorrow
import com.ellenia.mahaloPoke.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateHelper {
    /**
     * The day comes first, then the month, then the four-digit year.
     */
    private val datePattern = "dd/MM/yyyy"

    @JvmStatic
    fun formatDate(timestamp: Long?): String {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        val sdf = SimpleDateFormat(datePattern)
        // A null timestamp throws a NullPointerException here and does not return an empty string.
        return sdf.format(Date(timestamp!!))
    }

    @JvmStatic
    fun formatTime(timestamp: Long?): String {
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(Date(timestamp!!))
    }

    @JvmStatic
    fun formatRelativeDay(timestamp: Long?): String {
        // A null timestamp skips this block and returns an empty string. Any other value is put
        // into a fresh Calendar so the today/tomorrow checks and the field formatting all read the
        // same instant.
        Calendar.getInstance().apply {
            if (timestamp != null) {
                timeInMillis = timestamp
                val day: String = formatField("d")
                val month: String = formatField("LLL")
                // Today is checked before tomorrow. Only the fallback uses the day and month,
                // through the x_of_y resource.
                val date: String = when {
                    isToday() -> {
                        DeliveryApplication.getInstance().resources.getString(R.string.today)
                    }

                    isTomorrow() -> {
                        DeliveryApplication.getInstance().resources.getString(R.string.tomorrow)
                    }

                    else -> {
                        DeliveryApplication.getInstance().resources.getString(
                            R.string.x_of_y,
                            day,
                            month
                        )
                    }
                }
                val time: String = formatField("HH:mm")
                // The day phrase and the HH:mm time are joined through the x_at_y resource, for
                // example the "today" text with a time of 14:05.
                return DeliveryApplication.getInstance().resources.getString(R.string.x_at_y, date, time)
            }
        }

        return ""
    }

    @JvmStatic
    fun formatYearMonthDay(timestamp: Long?): String {
        // This uses Android's DateFormat and not SimpleDateFormat. A null timestamp throws.
        return DateFormat.format("yyyy-MM-dd", timestamp!!).toString()
    }

    @JvmStatic
    fun convertDateFormat(value: String): String {
        var convertedValue: String = value
        val splittedT: List<String> = value.split("T".toRegex()).dropLastWhile { it.isEmpty() }

        if (splittedT.isNotEmpty()) {
            val splittedBar: List<String> =
                splittedT[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }

            if (splittedBar.size == 3) {
                convertedValue = splittedBar[2] + "/" + splittedBar[1] + "/" + splittedBar[0]
            }
        }

        return convertedValue
    }

    @JvmStatic
    fun getWeekdayName(i: Int): String {
        return when (i) {
            Calendar.SUNDAY -> DeliveryApplication.getInstance().resources.getString(R.string.sunday)
            Calendar.MONDAY -> DeliveryApplication.getInstance().resources.getString(R.string.monday)
            Calendar.TUESDAY -> DeliveryApplication.getInstance().resources.getString(R.string.tuesday)
            Calendar.WEDNESDAY -> DeliveryApplication.getInstance().resources.getString(R.string.wednesday)
            Calendar.THURSDAY -> DeliveryApplication.getInstance().resources.getString(R.string.thursday)
            Calendar.FRIDAY -> DeliveryApplication.getInstance().resources.getString(R.string.friday)
            Calendar.SATURDAY -> DeliveryApplication.getInstance().resources.getString(R.string.saturday)
            else -> ""
        }
    }

    @JvmStatic
    fun getMonthName(i: Int): String {
        // The month is 1-based, which is why each case adds 1 to Calendar's 0-based constants: 1
        // gives the jan_ resource and 12 gives dec_. Anything outside 1 to 12 gives an empty
        // string.
        return when (i) {
            Calendar.JANUARY + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.jan_)
            Calendar.FEBRUARY + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.feb_)
            Calendar.MARCH + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.mar_)
            Calendar.APRIL + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.apr_)
            Calendar.MAY + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.may_)
            Calendar.JUNE + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.jun_)
            Calendar.JULY + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.jul_)
            Calendar.AUGUST + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.aug_)
            Calendar.SEPTEMBER + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.sep_)
            Calendar.OCTOBER + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.oct_)
            Calendar.NOVEMBER + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.nov_)
            Calendar.DECEMBER + 1 -> DeliveryApplication.getInstance().resources.getString(R.string.dec_)
            else -> ""
        }
    }
}
