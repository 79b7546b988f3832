package com.ellenia.direto.utils

import android.content.Context
import android.provider.Settings

object AnimationHelper {

    // The system's animator duration scale: 0 when the user turned animations off
    @JvmStatic
    fun getAnimationScale(context: Context?): Float {
        // Without a context, the normal scale of 1 is assumed.
        val resolver = context?.contentResolver ?: return 1f
        // Also 1 when the setting is not present.
        return Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    }
}
