/*
 * Clips the image to the outline that CustomViewOutlineProvider builds from a corner radius of
 * eight density-independent pixels, converted to pixels.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to a rectangle with rounded corners.
 */
class RoundCornersImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        // On a screen of density 2 the radius passed in is 8 × 2 = 16 pixels.
        outlineProvider = CustomViewOutlineProvider(CORNER_RADIUS_DP * resources.displayMetrics.density)
        clipToOutline = true
    }

    private companion object {
        const val CORNER_RADIUS_DP = 8
    }
}
