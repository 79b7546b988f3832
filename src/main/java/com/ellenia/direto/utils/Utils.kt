package com.ellenia.direto.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import com.ellenia.direto.base.DeliveryApplication

object Utils {

    private const val ERROR_VIBRATION_MS = 200L

    // The device a login comes from, as the server lists the sessions: "motorola moto g (Android 11)"
    @JvmStatic
    fun loginDescription(): String = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"

    /**
     * The text with its first occurrence of link made tappable; the text as it is when link isn't in it.
     */
    @JvmStatic
    fun makeClickable(text: String, link: String, listener: ClickSpan.OnClickListener): CharSequence {
        val start = text.indexOf(link)
        if (link.isEmpty() || start < 0) return text
        return SpannableString(text).apply {
            setSpan(ClickSpan(listener), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @JvmStatic
    fun linkify(text: String, link: String, listener: ClickSpan.OnClickListener): CharSequence =
        makeClickable(text, link, listener)

    // A short vibration that marks an invalid field; nothing without a vibrator or the permission
    @JvmStatic
    fun notifyError() {
        val context = DeliveryApplication.getInstance()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) return
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ERROR_VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(ERROR_VIBRATION_MS)
        }
    }
}
