package com.ellenia.direto.extensions

import android.graphics.Color
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat

// Lower case without accents, so typed search terms match whatever their case and accents
fun String.normalize(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "").lowercase()

/**
 * Splits on single spaces only, so runs of spaces survive; "joão SILVA" becomes "João Silva".
 */
fun String.toTitleCase(): String = split(" ").joinToString(" ") { it.lowercase().replaceFirstChar(Char::titlecase) }

// The trimmed text; null when there is none
fun String?.toCleanStringOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Text of only spaces counts as set; only null and empty take the placeholder.
 */
fun String?.orPlaceholder(placeholder: String): String = if (isNullOrEmpty()) placeholder else this

// The colour the text names ("#FF0000", "red"...); null when it names none
fun String.toColor(): Int? = try {
    Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
}

// A date typed as dd/MM/yyyy in the form the server takes (yyyy-MM-dd); null when it is no date
fun String.toApiDate(): String? = try {
    // Not lenient, so "31/02/2000" fails and gives null; "25/12/1990" gives "1990-12-25".
    SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("dd/MM/yyyy").apply { isLenient = false }.parse(this)!!)
} catch (e: ParseException) {
    null
}

fun formatBirthday(birthday: String): String? = birthday.toApiDate()
