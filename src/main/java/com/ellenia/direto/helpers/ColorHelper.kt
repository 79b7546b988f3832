package com.ellenia.direto.helpers

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.ellenia.direto.utils.AppSettings

class ColorHelper {
    companion object {
        // The colour, darkened step by step where need be until text in it reads on white (3:1)
        @JvmStatic
        fun adjustColor(color: Int): Int {
            // Made opaque first, so the contrast is measured for a solid colour.
            var adjusted = ColorUtils.setAlphaComponent(color, 255)
            while (ColorUtils.calculateContrast(adjusted, Color.WHITE) < 3.0) {
                // Each pass moves 10% toward black, whose contrast with white is 21:1, so the loop
                // ends.
                adjusted = ColorUtils.blendARGB(adjusted, Color.BLACK, 0.1f)
            }
            return adjusted
        }

        // The brand's colour
        @JvmStatic
        fun getAccentColor(): Int = AppSettings.default.color
    }
}
