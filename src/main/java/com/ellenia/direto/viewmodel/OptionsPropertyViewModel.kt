/*
 * Describes one option group for the options screen: its name, a text stating how many options to
 * pick, an "x/y" count and a status for styling. All of these are computed once in init from the
 * entity's minimum and maximum and the property's position.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.mahaloPoke.R
import java.util.Locale

class OptionsPropertyViewModel(
    val property: OptionsData.Property,
    val optionsViewModel: OptionsViewModel?,
) : BaseViewModel() {


    enum class PropertyStatus {
        Success, Error, Regular
    }

    val name = MutableLiveData<String>()
    val propertyDescription = MutableLiveData<String>()
    val selectionText = MutableLiveData<String>()
    val countText = MutableLiveData<String>()
    val hasOptions = MutableLiveData<Boolean>()
    val status = MutableLiveData<PropertyStatus>()
    val isRequired = MutableLiveData<Boolean>()

    init {
        // Filled needs at least one pick and at least the minimum, so a minimum of 2 with position
        // 1 is not filled.
        val filled = property.position >= property.entity.minOptions() && property.position > 0

        isRequired.value = property.isRequired
        name.value = property.entity.name
        propertyDescription.value = property.entity.description
        val plural = property.entity.name.lowercase(Locale.getDefault())
        val min = property.entity.minOptions()
        val max = property.entity.maxOptions()

        // The min-equals-max case is checked first, so min and max both 0 still get the
        // exact-count text. Min 0 with max 3 gives "up to 3", and min 1 with max 3 gives the range
        // text.
        selectionText.value =
            when (min) {
                max -> app.resources.getQuantityString(R.plurals.choose_x_options, min, min, plural)
                0 -> app.resources.getQuantityString(R.plurals.chose_up_to_x_options, max, max, plural)
                else -> app.resources.getString(R.string.choose_x_to_y_options, min, max, plural)
            }

        // The position is shown against the maximum; position 2 with maximum 3 gives "2/3".
        countText.value = app.resources.getString(R.string.x_slash_y, property.position, property.entity.maxOptions())
        hasOptions.value = property.entity.minOptions() > 0

        // An error takes precedence over a filled group.
        if (property.hasError) {
            status.value = PropertyStatus.Error
        } else if (filled) {
            status.value = PropertyStatus.Success
        } else {
            status.value = PropertyStatus.Regular
        }
    }
}
