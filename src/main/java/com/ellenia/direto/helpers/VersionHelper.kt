package com.ellenia.direto.helpers

import android.os.Build

class VersionHelper {
    companion object {
        // Whether every view takes a foreground (from Android 6)
        @JvmStatic
        fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}
