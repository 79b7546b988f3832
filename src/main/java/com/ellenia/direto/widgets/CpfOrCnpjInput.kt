package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask

// A CPF (000.000.000-00) or, past 11 digits, a CNPJ (00.000.000/0000-00) field
class CpfOrCnpjInput(context: Context, attrs: AttributeSet?) : GenericMaskedInput(context, attrs) {

    init {
        // One mask serves both, switching format by the number of digits.
        setInputMask(InputMask.CpfOrCnpj())
    }
}
