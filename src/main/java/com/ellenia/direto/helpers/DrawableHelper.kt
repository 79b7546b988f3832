package com.ellenia.direto.helpers

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import com.ellenia.direto.utils.AppSettings

class DrawableHelper {
    companion object {
        // A tintable form of the drawable, mutated so tinting it leaves other users of the
        // resource alone
        @JvmStatic
        fun wrap(drawable: Drawable?): Drawable? = drawable?.let { DrawableCompat.wrap(it.mutate()) }

        // Tinted in the app's colour unless another is given
        @JvmStatic
        @JvmOverloads
        fun tint(drawable: Drawable?, color: Int = AppSettings.default.color): Drawable? =
            wrap(drawable)?.also { DrawableCompat.setTint(it, color) }

        /**
         * For a drawable that is never null: tint then gives a non-null result, so the !! holds.
         */
        @JvmStatic
        fun tintDrawable(drawable: Drawable, color: Int): Drawable = tint(drawable, color)!!
    }
}
