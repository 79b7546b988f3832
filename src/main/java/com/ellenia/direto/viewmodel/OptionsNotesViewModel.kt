package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * The notes about the item; what is typed goes to the item being built.
 */
class OptionsNotesViewModel(
    val data: OptionsData.Notes,
    val optionsViewModel: OptionsViewModel?
) : BaseViewModel() {

    val notes = MutableLiveData<String>(optionsViewModel?.item?.item?.comments)

    fun updateNotes(notes: String?) {
        optionsViewModel?.updateNotes(notes)
    }
}
