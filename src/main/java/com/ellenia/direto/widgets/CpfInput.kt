/*
 * A masked text field that sets the CPF mask once, at construction, so typed digits follow it.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask

// A CPF field: 000.000.000-00
class CpfInput(context: Context, attrs: AttributeSet?) : GenericMaskedInput(context, attrs) {

    init {
        setInputMask(InputMask.CPF())
    }
}
