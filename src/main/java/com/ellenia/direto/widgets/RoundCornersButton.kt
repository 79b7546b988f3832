/*
 * A button that gives missing XML padding round-button default values and, on Lollipop and newer,
 * clips itself to an outline from CustomViewOutlineProvider. The constructor sets padding first,
 * then the outline.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.ellenia.mahaloPoke.R

class RoundCornersButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    init {
        setupPadding(attrs)

        // Outline providers and clipToOutline exist only from Lollipop on, so older devices keep
        // the unclipped background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = CustomViewOutlineProvider()
            clipToOutline = true
        }
    }

    private fun setupPadding(attrs: AttributeSet?) {
        val attributes = intArrayOf(android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
                android.R.attr.paddingBottom)

        // The returned TypedArray holds the four padding values at the same indices as the
        // attributes array.
        val ta = context.obtainStyledAttributes(attrs, attributes)
        val defaultHorizontalPadding = resources.getDimensionPixelSize(R.dimen.round_button_horizontal_padding)
        val defaultVerticalPadding = resources.getDimensionPixelSize(R.dimen.round_button_vertical_padding)

        // Indices follow the order of `attributes`, left/top/right/bottom: right is 2, bottom
        // is 3. Any padding not set in XML falls back to the round-button defaults.
        val paddingLeft = if (ta.hasValue(0)) ta.getDimensionPixelOffset(0, -1) else defaultHorizontalPadding
        val paddingRight = if (ta.hasValue(2)) ta.getDimensionPixelOffset(2, -1) else defaultHorizontalPadding
        val paddingTop = if (ta.hasValue(1)) ta.getDimensionPixelOffset(1, -1) else defaultVerticalPadding
        val paddingBottom = if (ta.hasValue(3)) ta.getDimensionPixelOffset(3, -1) else defaultVerticalPadding

        // Recycled once all four values are read; it must not be touched after this.
        ta.recycle()

        // setPadding takes left, top, right, bottom, unlike the left/right/top/bottom order in
        // which they were read.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }
}
