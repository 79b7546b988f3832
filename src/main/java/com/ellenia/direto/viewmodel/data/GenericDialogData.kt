package com.ellenia.direto.viewmodel.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * A confirm sheet: what its opener asks (ViewModel, the sheet's argument) and how it is shown
 * (View). request names the question to the parent screen, which gets data back with the
 * secondary answer.
 */
sealed class GenericDialogData {

    /**
     * action is nullable.
     */
    data class Button(val text: String, val action: String?)

    data class View(val mandatory: Boolean, val positiveButton: Button, val negativeButton: Button) : GenericDialogData()

    @Parcelize
    data class ViewModel(
        val mandatory: Boolean,
        val title: String,
        val subtitle: String,
        val positiveText: String,
        val negativeText: String,
        val negativeColor: Int?,
        val request: String,
        val data: Serializable?
    ) : GenericDialogData(), Parcelable {
        /**
         * The short form is not mandatory, has no negative colour and hands nothing back to the
         * parent screen.
         */
        constructor(title: String, subtitle: String, positiveText: String, negativeText: String, request: String) :
            this(false, title, subtitle, positiveText, negativeText, null, request, null)
    }
}
