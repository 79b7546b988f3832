package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * The brand header's loading indicator (BrandHeaderViewHolder's brandLoading): a spinner that
 * start() shows and stop() hides.
 */
class BrandLoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    fun start() {
        visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so the stopped spinner takes no room.
     */
    fun stop() {
        visibility = View.GONE
    }
}
