package com.ellenia.direto.extensions

import android.content.res.Resources

// Dp to pixels on the device's screen
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Same as dpToPx, which truncates: 3.dp at density 2.625 gives 7, not 8.
 */
val Int.dp: Int
    get() = dpToPx()
