package com.ellenia.direto.behaviors

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

// A snackbar behavior that can't be swiped away
class NonSwipeAbleSnackBar : BaseTransientBottomBar.Behavior() {

    /**
     * Swipes never dismiss it. A timeout or dismiss() still does.
     */
    override fun canSwipeDismissView(child: View) = false
}
