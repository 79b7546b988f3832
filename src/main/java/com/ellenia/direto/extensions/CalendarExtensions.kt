package com.ellenia.direto.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The form the date-time is written in, and the first form tried when parsing.
 */
private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

// The date-time and time forms the server sends, tried in order
private val PARSE_PATTERNS = listOf(DATE_TIME_PATTERN, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm:ss", "HH:mm")

/**
 * A new SimpleDateFormat on each call, in the default locale and time zone rather than this
 * calendar's own zone.
 */
fun Calendar.formatField(pattern: String): String = SimpleDateFormat(pattern).format(time)

fun Calendar.formatTime(pattern: String = "HH:mm"): String = formatField(pattern)

/**
 * Formats through the given pattern, just like formatTime.
 */
fun Calendar.formatDate(pattern: String = "HH:mm"): String = formatField(pattern)

fun formatCalendar(calendar: Calendar, pattern: String): String = calendar.formatField(pattern)

fun Calendar.formatDateTime(): String = formatField(DATE_TIME_PATTERN)

// The date-time in the form the server and the screens pass it on in
fun Calendar.toServerFormat(): String = formatDateTime()

fun Calendar.toSchedulerValue(): String = formatDateTime()

fun Calendar.toResultSchedule(): String = formatDateTime()

fun Calendar.formatted(): String = formatDateTime()

fun toDateString(calendar: Calendar): String = calendar.formatDateTime()

/**
 * Sets this calendar to the date-time (or, for a time alone, the time on 1970-01-01) that the
 * text holds, and returns it; null when the text is in none of the known forms.
 */
fun Calendar.parseDate(value: String): Calendar? {
    for (pattern in PARSE_PATTERNS) {
        try {
            // Non-lenient, so a field out of range, such as minute 75, fails rather than rolling
            // over. parse need not use up the whole text, which is why the order matters: tried
            // first, "HH:mm" would take "12:30:45" and drop the 45 seconds.
            time = SimpleDateFormat(pattern).apply { isLenient = false }.parse(value) ?: continue
            return this
        } catch (e: ParseException) {
            // try the next form
        }
    }
    // On failure this calendar keeps its time.
    return null
}

fun Calendar.fromString(value: String): Calendar? = parseDate(value)

fun Calendar.parse(value: String?): Calendar? = value?.let { parseDate(it) }

// From start to end, both included
fun Calendar.isBetween(start: Calendar, end: Calendar): Boolean = !before(start) && !after(end)

// From start, included, to end, excluded
fun Calendar.isWithin(start: Calendar, end: Calendar): Boolean = !before(start) && before(end)

fun Calendar.isToday(): Boolean = isSameDay(Calendar.getInstance())

/**
 * Tomorrow counted from now. Adding to the day of year also moves the year past its last day.
 */
fun Calendar.isTomorrow(): Boolean = isSameDay(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) })

/**
 * The same year and day of year, each read in its own calendar's time zone.
 */
private fun Calendar.isSameDay(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
