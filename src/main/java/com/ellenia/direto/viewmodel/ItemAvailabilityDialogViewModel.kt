package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData

/**
 * When an item is sold: its periods by weekday (Calendar numbering), from the sheet's argument.
 */
class ItemAvailabilityDialogViewModel : BaseViewModel() {

    val availability = MutableLiveData<Map<Number, CharSequence>>()

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        val map = savedInstanceState?.getSerializable("view_model_item_availabilities") as? Map<*, *> ?: return
        availability.value = map.entries.mapNotNull { (day, period) ->
            if (day is Number && period is CharSequence) day to period else null
        }.toMap()
    }
}
