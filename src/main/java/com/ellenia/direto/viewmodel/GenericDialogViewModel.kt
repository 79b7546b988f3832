package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.interfaces.GenericDialogParentInterface
import com.ellenia.direto.viewmodel.data.GenericDialogData

/**
 * A confirm sheet built from its argument "param_generic_dialog_data"; the answer goes to the
 * screen under it, named by the question's request.
 */
class GenericDialogViewModel : BaseViewModel() {

    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val subtitle = MutableLiveData<String>()
    @JvmField
    val positiveButtonText = MutableLiveData<String>()
    @JvmField
    val negativeButtonText = MutableLiveData<String>()
    @JvmField
    val icon = MutableLiveData<Int>()
    val viewData = MutableLiveData<GenericDialogData.View>()
    // The answer for the screen under the sheet, handed on once
    val parentAction = MutableLiveData<((GenericDialogParentInterface) -> Unit)?>()

    private var data: GenericDialogData.ViewModel? = null

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        val data = savedInstanceState?.getParcelable<GenericDialogData.ViewModel>("param_generic_dialog_data") ?: return
        this.data = data
        title.value = data.title
        subtitle.value = data.subtitle
        positiveButtonText.value = data.positiveText
        negativeButtonText.value = data.negativeText
        viewData.value = GenericDialogData.View(
            data.mandatory,
            GenericDialogData.Button(data.positiveText, data.request),
            GenericDialogData.Button(data.negativeText, data.request)
        )
    }

    fun confirm() {
        val data = data ?: return
        parentAction.value = { it.onGenericDialogPrimaryAction(data.request) }
    }

    fun cancel() {
        val data = data ?: return
        parentAction.value = { it.onGenericDialogSecondaryAction(data.request, data.data) }
    }
}
