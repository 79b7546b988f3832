package com.ellenia.direto.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.graphics.ColorUtils

object StatusBarColor {

    // How much black a dark status bar mixes into the color
    private const val DARKEN = 0.2f

    /**
     * Colors the status bar of the activity, a darker shade of the color when isDark. Its icons
     * turn dark on a light bar (API 23+).
     */
    @JvmStatic
    fun setColor(activity: Activity?, color: Int, isDark: Boolean) {
        val window = activity?.window ?: return
        val barColor = if (isDark) ColorUtils.blendARGB(color, Color.BLACK, DARKEN) else color
        window.statusBarColor = barColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(barColor) > 0.5) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int, isDark: Boolean) = setColor(activity, color, isDark)
}
