/*
 * Turns one option row into observable fields: name, availability, price and a radio, checkbox or
 * multiple control chosen by the row's property type. Taps go through select and the minus action,
 * which pass the row's data to the shared OptionsViewModel. updateSelection reads the chosen
 * quantity back from that view model by position and option id.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.toCurrency
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.mahaloPoke.R

class OptionViewModel(
    val data: OptionsData.Option,
    val optionsViewModel: OptionsViewModel?,
) : BaseViewModel() {

    var name = MutableLiveData<String>()
    var availability = MutableLiveData<String>()
    var price = MutableLiveData<String>()
    var isActive = MutableLiveData<Boolean>()
    var selection = MutableLiveData<Pair<Boolean, Boolean>>()
    var quantity = MutableLiveData<String>()
    var isRadio = MutableLiveData<Boolean>()
    var isCheckbox = MutableLiveData<Boolean>()
    var isMultiple = MutableLiveData<Boolean>()

    init {
        // Only the Active status counts as available; any other status replaces the availability
        // text with the unavailable label.
        val isAvailable = data.option.status == Option.Status.Active

        name.value = data.option.name
        availability.value = if (isAvailable) data.option.availability else app.getString(R.string.unavailable)
        price.value = "+ ${data.option.price.toCurrency()}"
        isActive.value = data.option.status == Option.Status.Active
        // A null amount counts as zero, and the second flag is true only here, while every later
        // update sets it to false.
        selection.value = Pair((data.option.amount ?: 0) > 0, true)
        // Only a multiple option shows how many of it are chosen
        quantity.value = if (data.propertiesType == OptionsData.PropertiesType.Multiple) (data.option.amount ?: 0).toString() else null

        isRadio.value = data.propertiesType == OptionsData.PropertiesType.Radio
        isCheckbox.value = data.propertiesType == OptionsData.PropertiesType.Checkbox
        isMultiple.value = data.propertiesType == OptionsData.PropertiesType.Multiple
    }

    /**
     * An inactive option is always shown unselected. For an active one, a null quantity (no parent
     * view model, or none returned) re-sets the current selection so observers are still notified.
     * Otherwise a quantity of 2 gives (true, false), and a multiple row shows "2".
     */
    fun updateSelection() {
        if (data.option.status == Option.Status.Active) {
            val quantity = optionsViewModel?.getSelectedQuantity(
                position = data.position,
                optionId = data.option.optionId
            )

            if (quantity != null) {
                selection.value = Pair(quantity > 0, false)
                if (isMultiple.value == true) this.quantity.value = quantity.toString()
            } else {
                selection.value = selection.value
            }
        } else {
            selection.value = Pair(false, false)
        }
    }

    fun select() {
        optionsViewModel?.select(data)
    }

    // The minus of a multiple option
    fun switchDrinkPreparation() {
        optionsViewModel?.unselect(data)
    }
}
