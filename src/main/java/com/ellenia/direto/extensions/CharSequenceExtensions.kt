package com.ellenia.direto.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.text.HtmlCompat

private fun CharSequence.withSpan(span: Any): CharSequence =
    SpannableString(this).apply { setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

// Bold
fun CharSequence.applyStyle(): CharSequence = withSpan(StyleSpan(Typeface.BOLD))

fun CharSequence.withStyle(style: Int = Typeface.BOLD): CharSequence = withSpan(StyleSpan(style))

fun CharSequence.withColor(color: Int): CharSequence = withSpan(ForegroundColorSpan(color))

fun CharSequence.colorize(color: Int): CharSequence? = withColor(color)

// Text with HTML markup (<b>, <br>...) as styled text
fun String.formatted(): CharSequence = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun String.toStyledText(): CharSequence = formatted()
