package com.ellenia.direto.widgets

import android.view.View
import androidx.annotation.StringRes
import java.lang.ref.WeakReference
import com.google.android.material.snackbar.Snackbar as MaterialSnackbar

/**
 * The app's snackbars: one at a time per key (a new one replaces the last made under its key),
 * and the durations of the custom bars.
 */
object Snackbar {

    const val LENGTH_INDEFINITE = MaterialSnackbar.LENGTH_INDEFINITE

    /**
     * Weak references let a bar be collected once it is gone; the map only keeps its keys.
     */
    private val shown = HashMap<String, WeakReference<MaterialSnackbar>>()

    @JvmStatic
    fun make(view: View, key: String, @StringRes text: Int, duration: Int): MaterialSnackbar {
        // The bar last made under this key is dismissed first, if it still exists, so each key
        // shows only one.
        shown[key]?.get()?.dismiss()
        return MaterialSnackbar.make(view, text, duration).also { shown[key] = WeakReference(it) }
    }
}
