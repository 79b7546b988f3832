package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.mahaloPoke.R

/**
 * The note under the installments: how much more splits the order in more installments, and
 * the action that shows the accepted card brands.
 */
class InstallmentsNoteViewModel(note: InstallmentsData.Note, val parent: InstallmentsViewModel?) : BaseViewModel() {
    val visible = MutableLiveData<Boolean>(note.showAction || !note.text.isNullOrEmpty())
    val noteText = MutableLiveData<CharSequence>(
        note.text?.takeIf { it.isNotEmpty() }
            ?: app.getString(R.string.parcel_your_orders_in_up_to_x_installments, note.maxInstallments.toString())
    )
}
