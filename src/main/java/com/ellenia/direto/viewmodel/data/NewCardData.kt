package com.ellenia.direto.viewmodel.data

import android.graphics.drawable.Drawable

/**
 * What the new-card form shows: the error of a step, and the look of the pager's buttons.
 */
sealed class NewCardData {

    /**
     * index: the step of the form the message belongs to.
     */
    class Error(val index: Int, val message: String) : NewCardData()

    class ViewPagerButton(val color: Int, val icon: Drawable, val visible: Boolean = true) : NewCardData()
}
