package com.ellenia.direto.extensions

import android.os.Handler
import android.os.Looper

fun runOnMainThread(action: () -> Unit) {
    // Always posted, even from the main thread, so it runs after the current work.
    Handler(Looper.getMainLooper()).post(action)
}

// Runs the action on the main thread after the delay
fun runWithDelay(delayMillis: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
}
