package com.ellenia.direto.interfaces

import java.io.Serializable

/**
 * The screen under a generic dialog; request names which dialog was answered.
 */
interface GenericDialogParentInterface {
    fun onGenericDialogPrimaryAction(request: String)

    /**
     * data may be null, and the primary action carries none at all.
     */
    fun onGenericDialogSecondaryAction(request: String, data: Serializable?)
}
