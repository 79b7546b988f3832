package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.snackbar.Snackbar as MaterialSnackbar

/**
 * A snackbar showing a layout of its own. The subclass binds snackView and adds it to container,
 * the snackbar's view.
 */
open class CustomSnackBar(context: Context, @LayoutRes layout: Int, duration: Int, coordinatorLayout: View) {

    /**
     * The text is empty because the default text view is hidden below.
     */
    val snackBar: MaterialSnackbar = MaterialSnackbar.make(coordinatorLayout, "", duration)

    val container: ViewGroup = snackBar.view as ViewGroup

    /**
     * The container is passed so the layout params resolve, but the view is not attached; the
     * subclass adds it.
     */
    val snackView: View = LayoutInflater.from(context).inflate(layout, container, false)

    init {
        // Only the custom layout shows: no default text, action, padding or background
        container.getChildAt(0)?.visibility = View.GONE
        // Without this, the snackbar's own padding and background would frame the custom layout.
        container.setPadding(0, 0, 0, 0)
        container.setBackgroundColor(Color.TRANSPARENT)
    }

    fun show() = snackBar.show()

    fun dismiss() = snackBar.dismiss()
}
