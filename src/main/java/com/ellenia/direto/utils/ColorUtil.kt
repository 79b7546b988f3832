package com.ellenia.direto.utils

import android.graphics.Color
import androidx.core.graphics.ColorUtils

object ColorUtil {

    // Minimum contrast ratio for large text and graphics (WCAG AA)
    private const val MIN_CONTRAST = 3.0

    /**
     * A "#RRGGBB" or "#AARRGGBB" color; black when the text is missing or not a color.
     */
    @JvmStatic
    fun parseColor(color: String?): Int = try {
        // Color.parseColor also takes color names and throws IllegalArgumentException for any
        // unknown text.
        if (color.isNullOrBlank()) Color.BLACK else Color.parseColor(color.trim())
    } catch (e: IllegalArgumentException) {
        Color.BLACK
    }

    @JvmStatic
    fun colorOf(color: String?): Int = parseColor(color)

    /**
     * The color itself when it stands out enough on the background, otherwise black or white,
     * whichever stands out more.
     */
    @JvmStatic
    fun getContrastColor(color: Int, background: Int): Int {
        // Both sides are made opaque because calculateContrast throws when the background has
        // transparency.
        val opaque = ColorUtils.setAlphaComponent(color, 255)
        if (ColorUtils.calculateContrast(opaque, ColorUtils.setAlphaComponent(background, 255)) >= MIN_CONTRAST) return color
        // A background above 0.5 luminance counts as light and gets black. White, at luminance 1,
        // gets black.
        return if (ColorUtils.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE
    }
}
