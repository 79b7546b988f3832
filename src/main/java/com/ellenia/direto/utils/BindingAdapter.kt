/*
 * Sets a view from a LiveData's current value once per call and attaches no observer, so a changed
 * value is applied only when the binding calls again. Most names are aliases that route to a few
 * core adapters: bindText, bindOptionalText, bindVisibility and bindDrawable. The color adapters
 * that take a LiveData leave the view unchanged when there is no value, while the text and
 * visibility adapters reset it.
 */
package com.ellenia.direto.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.LiveData

/*
 * The binding adapters the data-binding classes call (Java as BindingAdapterKt.x). Each takes the
 * LiveData itself and applies its current value; a null LiveData counts as a null value.
 */

// Text

fun bindText(view: TextView, text: LiveData<out CharSequence?>?) {
    // A missing value clears the text.
    view.text = text?.value
}

/**
 * bindStringText through bindPriceText behave exactly as bindText.
 */
fun bindStringText(view: TextView, text: LiveData<out CharSequence?>?) = bindText(view, text)

fun bindCharSequenceText(view: TextView, text: LiveData<out CharSequence?>?) = bindText(view, text)

fun bindCharSequence(view: TextView, text: LiveData<out CharSequence?>?) = bindText(view, text)

fun bindValueText(view: TextView, text: LiveData<out CharSequence?>?) = bindText(view, text)

fun bindPriceText(view: TextView, text: LiveData<out CharSequence?>?) = bindText(view, text)

// Text that may be missing: the view is gone while there is none
fun bindOptionalText(view: TextView, text: LiveData<out CharSequence?>?) {
    view.text = text?.value
    // Blank text such as "  " also hides the view, though it is still set on the view.
    view.visibility = if (text?.value.isNullOrBlank()) View.GONE else View.VISIBLE
}

/**
 * These five aliases behave as bindOptionalText, so bindButtonText also hides a button whose text
 * is blank.
 */
fun bindDescription(view: TextView, text: LiveData<out CharSequence?>?) = bindOptionalText(view, text)

fun bindDescriptionText(view: TextView, text: LiveData<out CharSequence?>?) = bindOptionalText(view, text)

fun bindPropertyDescription(view: TextView, text: LiveData<out CharSequence?>?) = bindOptionalText(view, text)

fun bindPriceFromText(view: TextView, text: LiveData<out CharSequence?>?) = bindOptionalText(view, text)

fun bindButtonText(view: TextView, text: LiveData<out CharSequence?>?) = bindOptionalText(view, text)

fun bindToolbarTitle(toolbar: Toolbar, title: LiveData<out CharSequence?>?) {
    toolbar.title = title?.value
}

fun setTitle(toolbar: Toolbar, title: LiveData<out CharSequence?>?) = bindToolbarTitle(toolbar, title)

// Visibility

/**
 * A Boolean shows (true) or hides the view; an Int is a visibility constant (View.VISIBLE, GONE...).
 */
fun bindVisibility(view: View, visibility: LiveData<*>?) {
    // Example: Int 4 (View.INVISIBLE) is applied as it is and true shows the view; false, null or
    // any other type gives GONE, never INVISIBLE.
    view.visibility = when (val value = visibility?.value) {
        is Int -> value
        true -> View.VISIBLE
        else -> View.GONE
    }
}

fun bindVisible(view: View, visible: LiveData<*>?) = bindVisibility(view, visible)

fun setVisible(view: View, visible: LiveData<*>?) = bindVisibility(view, visible)

fun setShown(view: View, shown: LiveData<*>?) = bindVisibility(view, shown)

/** The room kept under the view for the buttons over its bottom, in pixels; View.VISIBLE (0) keeps none. */
fun bindHideableView(view: View, height: LiveData<*>?) =
    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height?.value as? Int ?: 0)

/**
 * State values follow the same Boolean and Int rule as bindVisibility.
 */
fun bindState(view: View, state: LiveData<*>?) = bindVisibility(view, state)

fun bindLoadingState(view: View, state: LiveData<*>?) = bindVisibility(view, state)

fun bindInverseVisibility(view: View, hidden: LiveData<Boolean>?) {
    // Only true hides the view; null or false shows it, the reverse of bindVisibility's default.
    view.visibility = if (hidden?.value == true) View.GONE else View.VISIBLE
}

fun bindEnabled(view: View, enabled: LiveData<Boolean>?) {
    // A missing value disables the view.
    view.isEnabled = enabled?.value == true
}

fun bindAlpha(view: View, alpha: LiveData<out Number>?) {
    // Any Number is converted: 0.5 or Int 1 become 0.5f and 1f, and a missing value keeps full
    // opacity.
    view.alpha = alpha?.value?.toFloat() ?: 1f
}

// The top margin, in pixels
fun bindMargin(view: View, margin: LiveData<Int>?) {
    // Views whose layout params hold no margins are left unchanged.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = margin?.value ?: 0
    // Reassigning the params makes the view lay itself out again with the new margin.
    view.layoutParams = params
}

// Colors

fun bindTextColor(view: TextView, color: LiveData<Int>?) {
    // A missing color keeps the current text color.
    color?.value?.let { view.setTextColor(it) }
}

fun bindBackgroundColor(view: View, color: Int) {
    view.setBackgroundColor(color)
}

fun bindBackgroundColor(view: View, color: LiveData<Int>?) {
    color?.value?.let { view.setBackgroundColor(it) }
}

fun bindBackgroundTint(view: View, color: LiveData<Int>?) {
    // A single-color list applies the tint in every state.
    color?.value?.let { ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(it)) }
}

fun bindButtonColor(view: View, color: Int) {
    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
}

// An image is tinted, any other view has its background tinted
fun bindTint(view: View, color: LiveData<Int>?) {
    val value = color?.value ?: return
    // Returns before tinting when there is no color, so an earlier tint stays.
    if (view is ImageView) setTintColor(view, value) else ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(value))
}

fun setTintColor(view: ImageView, color: Int) {
    ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
}

fun bindProgressColor(view: ProgressBar, color: Int) {
    val tint = ColorStateList.valueOf(color)
    // Both the indeterminate spinner and the determinate bar are tinted, so either mode shows the
    // color.
    view.indeterminateTintList = tint
    view.progressTintList = tint
}

// Drawables: an image shows it, a text view (button) shows it before its text

fun bindDrawable(view: View, drawable: Drawable?) {
    // Other view types ignore the drawable; null clears the image or the start drawable.
    when (view) {
        is ImageView -> view.setImageDrawable(drawable)
        is TextView -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }
}

fun bindDrawable(view: View, drawable: LiveData<out Drawable?>?) = bindDrawable(view, drawable?.value)

fun setIconDrawable(view: View, drawable: Drawable?) = bindDrawable(view, drawable)

fun setBackgroundDrawable(view: View, drawable: Drawable?) = ViewCompat.setBackground(view, drawable)

fun bindImageResource(view: ImageView, resId: LiveData<Int>?) {
    val id = resId?.value ?: 0
    // 0 counts as no resource, as a missing value does, and clears the image.
    if (id != 0) view.setImageResource(id) else view.setImageDrawable(null)
}

fun bindIcon(view: View, resId: LiveData<Int>?) {
    val id = resId?.value ?: 0
    // Loading through AppCompatResources also resolves vector drawables; the result is then placed
    // by bindDrawable's rules.
    bindDrawable(view, if (id != 0) AppCompatResources.getDrawable(view.context, id) else null)
}

// Extension forms, called as view.bindX(value) by NewCardFragmentBindingImpl and
// OptionsPropertyViewHolderBindingImpl

@JvmName("bindTextOf")
fun TextView.bindText(text: LiveData<out CharSequence?>?) = bindText(this, text)

/**
 * JvmName gives each extension its own Java name; otherwise it would clash with the top-level
 * function that takes the same parameters.
 */
@JvmName("bindStringTextOf")
fun TextView.bindStringText(text: LiveData<out CharSequence?>?) = bindText(this, text)

@JvmName("bindPropertyDescriptionOf")
fun TextView.bindPropertyDescription(text: LiveData<out CharSequence?>?) = bindOptionalText(this, text)

@JvmName("bindVisibilityOf")
fun View.bindVisibility(visibility: LiveData<*>?) = bindVisibility(this, visibility)

@JvmName("bindEnabledOf")
fun View.bindEnabled(enabled: LiveData<Boolean>?) = bindEnabled(this, enabled)

@JvmName("bindMarginOf")
fun View.bindMargin(margin: LiveData<Int>?) = bindMargin(this, margin)

@JvmName("bindDrawableOf")
fun View.bindDrawable(drawable: Drawable?) = bindDrawable(this, drawable)

/**
 * Has no JvmName; it unwraps the LiveData and goes through bindDrawable, so a TextView gets the
 * drawable at its start.
 */
fun View.setImageDrawable(drawable: LiveData<out Drawable?>?) = bindDrawable(this, drawable?.value)
