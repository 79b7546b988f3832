package com.ellenia.direto.extensions

import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity

// Tints the image of an ImageView, the background of any other view
fun View.tint(color: Int) {
    if (this is ImageView) ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color)) else tintBackground(color)
}

fun View.tintView(color: Int) = tint(color)

// The image of an ImageView; the border of a tag's outlined background, which stays unfilled
fun View.setTint(color: Int) {
    // The stroke is 2 dp wide; mutate keeps the border off other views sharing the drawable. A
    // background that isn't a GradientDrawable is left as it is.
    if (this is ImageView) tint(color) else (background?.mutate() as? GradientDrawable)?.setStroke(2.dpToPx(), color)
}

fun View.setColor(color: Int) = tint(color)

fun View.tintBackground(color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))

// The check mark of a radio button or check box, the background of any other view
fun View.applyColor(color: Int) {
    if (this is CompoundButton) CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color)) else tintBackground(color)
}

fun View.applyAlpha(alpha: Float, animated: Boolean) {
    if (animated) animate().alpha(alpha) else this.alpha = alpha
}

// A shadow as high as the given dp
fun View.applyShadow(elevation: Float, animated: Boolean) {
    // Dp to pixels: 4 dp at density 3 gives 12 px.
    val z = elevation * resources.displayMetrics.density
    // Z is elevation plus translation, so an elevation set elsewhere counts toward it.
    if (animated) animate().z(z) else ViewCompat.setZ(this, z)
}

fun View.setBackgroundCompat(drawable: Drawable?) = ViewCompat.setBackground(this, drawable)

fun View.setBackgroundDrawable(drawable: Drawable?) = setBackgroundCompat(drawable)

/**
 * Takes pixels, unlike applyShadow, which takes dp.
 */
fun View.setElevationCompat(elevation: Float) = ViewCompat.setElevation(this, elevation)

// For a child of a CoordinatorLayout
fun View.setBehavior(behavior: CoordinatorLayout.Behavior<*>) {
    (layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
}

/**
 * INVISIBLE and GONE both count as not visible.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    // Hidden views take no space, since GONE is used rather than INVISIBLE.
    visibility = if (visible) View.VISIBLE else View.GONE
}

// The activity the view is shown in, through any wrapping contexts; null when there is none
fun View.findActivity(): FragmentActivity? {
    // Walks the base contexts, since a view inflated in a themed or wrapped context doesn't hold
    // the activity directly.
    var context = context
    while (context is ContextWrapper) {
        if (context is FragmentActivity) return context
        context = context.baseContext
    }
    // Reached when the chain ends in a context that isn't a wrapper, such as the application.
    return null
}

fun View.getActivity(): FragmentActivity? = findActivity()

// The first compound drawable set on the text, start or end, top or bottom
fun TextView.compoundDrawable(): Drawable = (compoundDrawablesRelative + compoundDrawables).filterNotNull().first()
