package com.ellenia.direto.model

import android.view.View
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.TextChangeObserver

/**
 * A step of the card form: its hint, keyboard, position, what a change of its text does, its
 * mask and what Done does; fieldView is the field once shown.
 */
class CardField(
    val hintRes: Int,
    val inputType: Int,
    val index: Int,
    val textChangeObserver: TextChangeObserver,
    val inputMask: InputMask,
    val onDone: () -> Unit
) {
    /**
     * Null until the field is shown, so read it only after that.
     */
    var fieldView: View? = null
}
