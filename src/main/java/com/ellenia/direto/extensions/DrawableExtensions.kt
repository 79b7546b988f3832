package com.ellenia.direto.extensions

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

// Tints the drawable itself (and so the view showing it), not other users of the same resource
fun Drawable.tintDrawable(color: Int) = DrawableCompat.setTint(mutate(), color)
