package com.ellenia.direto.extensions

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import androidx.core.text.HtmlCompat

// The text with the span added from start to end (the whole text by default), keeping its spans
fun CharSequence.span(span: Any, start: Int = 0, end: Int = length): CharSequence =
    SpannableString(this).apply { setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

/**
 * Each call wraps the text in a new SpannableString that keeps its spans, so chained calls stack
 * their spans and the receiver is left as it was.
 */
private fun CharSequence.withSpan(span: Any): CharSequence = span(span)

// Bold
fun CharSequence.applyStyle(): CharSequence = withSpan(StyleSpan(Typeface.BOLD))

fun CharSequence.applySpan(): CharSequence = applyStyle()

fun CharSequence.bold(): CharSequence = applyStyle()

fun CharSequence.setBold(): CharSequence = applyStyle()

fun CharSequence.withStyle(style: Int = Typeface.BOLD): CharSequence = withSpan(StyleSpan(style))

/**
 * Start and end must lie within 0..length with start not after end, or setSpan throws.
 */
fun CharSequence.styleRange(style: Int, start: Int, end: Int): CharSequence = span(StyleSpan(style), start, end)

// Highlights the characters from start to end
fun CharSequence.sliceRange(start: Int, end: Int): CharSequence = styleRange(Typeface.BOLD, start, end)

/**
 * The color is an ARGB value, not a resource id.
 */
fun CharSequence.withColor(color: Int, start: Int = 0, end: Int = length): CharSequence =
    span(ForegroundColorSpan(color), start, end)

fun CharSequence.colorRange(color: Int, start: Int, end: Int): CharSequence = withColor(color, start, end)

fun CharSequence.colorize(color: Int): CharSequence? = withColor(color)

fun CharSequence.applyColor(color: Int): CharSequence = withColor(color)

// The size in sp
fun CharSequence.withSize(size: Float): CharSequence =
    withSpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, Resources.getSystem().displayMetrics).toInt()))

/**
 * Struck through over the whole text, as used for a former price.
 */
fun CharSequence.strikeThrough(): CharSequence = withSpan(StrikethroughSpan())

// Text that spans can be added to
fun CharSequence.createSpan(): CharSequence = SpannableString(this)

// The text, or an empty one for none
fun CharSequence?.withDefaults(): CharSequence = this ?: ""

// The whole text as a link that runs the action
fun CharSequence.withClickableLink(action: () -> Unit): CharSequence = withSpan(object : ClickableSpan() {
    // A tap only reaches the link when the TextView has a movement method such as
    // LinkMovementMethod.
    override fun onClick(widget: View) = action()
})

// Text with HTML markup (<b>, <br>...) as styled text
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * Another name for fromHtml.
 */
fun String.toStyledText(): CharSequence = fromHtml()
