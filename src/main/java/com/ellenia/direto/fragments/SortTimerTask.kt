package com.ellenia.direto.fragments

import java.util.TimerTask

/**
 * Closes the sort sheet once the chosen order has been seen. Runs on the timer's thread, so the
 * sheet is closed on the main thread.
 */
internal class SortTimerTask(private val fragment: SortPropertyFragment) : TimerTask() {

    override fun run() {
        fragment.activity?.runOnUiThread {
            // Checked again on the main thread; the timer may fire after the state was saved.
            if (fragment.isAdded) fragment.dismissAllowingStateLoss()
        }
    }
}
