/*
 * Builds a readable phrase for a range of minutes, such as a delivery window. format first turns
 * each bound into compact text such as "30m", "1h 30m" or "3d" with formatDuration. It then takes
 * the unit letters and the digits from that text and picks a plural, "until" or "x to y" resource.
 * If the units are mixed, it falls back to joining the raw texts.
 */
package com.ellenia.direto.utils

import android.content.Context
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.mahaloPoke.R

class TimeFrame(private val startMinutes: Int, private val endMinutes: Int) {


    fun format(): String {
        val context: Context = DeliveryApplication.getInstance()
        val start = formatDuration(startMinutes)
        val end = formatDuration(endMinutes)

        // This keeps only the unit letters, so "1h 30m" becomes "hm" and "45m" becomes "m". A
        // single letter means a single unit.
        var startDauration = start.replace("[^a-z]".toRegex(), "")
        var endDauration = end.replace("[^a-z]".toRegex(), "")

        // This joins every digit, so "1h 30m" gives "130". The value is only used as a number
        // where the unit text is one letter or unrecognised; a two-letter "hm" falls to the branch
        // that uses the raw text.
        val startValue = unformat(start)
        val endValue = unformat(end)

        // Equal bounds give a single amount: 30 and 30 become "30m", unit "m", value "30", and
        // then the x_minutes plural.
        if (startMinutes == endMinutes) {
            //x
            return when(startDauration) {
                "d" -> context.resources.getQuantityString(R.plurals.x_days, startValue.toInt(), startValue)
                "h" -> context.resources.getQuantityString(R.plurals.x_hours, startValue.toInt(), startValue)
                "m" -> context.resources.getQuantityString(R.plurals.x_minutes, startValue.toInt(), startValue)
                else -> start
            }
        } else {
            //até x
            if (startMinutes == 0) {
                // A range starting at 0 reads as "until": 0 to 45 gives until_x_minutes with 45. 0
                // to 90 gives "1h 30m", unit "hm", so it uses until_x with the raw text.
                return when(endDauration) {
                    "d" -> context.resources.getQuantityString(R.plurals.until_x_days, endValue.toInt(), endValue)
                    "h" -> context.resources.getQuantityString(R.plurals.until_x_hours, endValue.toInt(), endValue)
                    "m" -> context.resources.getQuantityString(R.plurals.until_x_minutes, endValue.toInt(), endValue)
                    else -> context.getString(R.string.until_x, end)
                }
            }
            //x to y [days, hours, minutes]
            else if (startDauration == endDauration && startDauration.length == 1) {
                // Both ends share one unit here: 20 to 40 gives x_to_y_minutes(20, 40).
                return when(startDauration) {
                    "h" -> context.getString(R.string.x_to_y_hours, startValue, endValue)
                    "d" -> context.getString(R.string.x_to_y_days, startValue, endValue)
                    else -> context.getString(R.string.x_to_y_minutes, startValue, endValue)
                }
            //Fallback generic
            } else {
                // Mixed units end up here, for example 30 to 90 gives "30m - 1h 30m".
                return "$start - $end"
            }
        }
    }

    private fun formatDuration(minutes: Int): String {
        // Integer division drops remainders. For 90 minutes, hours is 1, days is 0 and
        // hoursMinutes is 30.
        val hours = minutes / 60
        val days = hours / 24
        val hoursMinutes = minutes % 60
        var result = ""

        // Days are used only above 48 hours and drop any leftover hours and minutes: 2880 minutes
        // gives "48h", while 3000 minutes (50 h) gives "2d".
        if (hours > 48) {
            result += "${days}d"
        } else {
            if (hours > 0) {
                result += "${hours}h "
            }
            // && binds tighter than ||. A "d" never appears in this branch, so minutes are added
            // when nothing has been written yet (0 gives "0m") or when some are left over (90
            // gives "1h 30m"). 120 gives just "2h".
            if (result.isBlank() || result.indexOf("d") == -1 && hoursMinutes > 0) {
                result += "${hoursMinutes}m"
            }
        }

        return result.trim()
    }

    // Keeps only the numeric part of a formatted duration such as "30m".
    private fun unformat(value: String): String {
        return value.filter { it.isDigit() }
    }
}
