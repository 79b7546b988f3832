package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.mahaloPoke.R

class InstallmentsTitleViewModel(item: InstallmentsData.Title) : BaseViewModel() {
    val title = MutableLiveData<String>(
        app.getString(if (item.isSelectable) R.string.number_of_installments else R.string.installments_options)
    )
}
