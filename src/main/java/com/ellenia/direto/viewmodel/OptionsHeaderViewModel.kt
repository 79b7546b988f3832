/*
 * Prepares the header above a product's options: its name, flavor list, description, a styled
 * see-more label and whether the parent screen is enabled. Everything is computed once in init
 * from the header's pizza item.
 */
package com.ellenia.direto.viewmodel

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.colorRange
import com.ellenia.direto.extensions.styleRange
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.mahaloPoke.R

class OptionsHeaderViewModel(
    private val header: OptionsData.Header,
    val optionsViewModel: OptionsViewModel?,
    ) : BaseViewModel() {

    val seeMoreText = MutableLiveData<CharSequence>()
    val productName = MutableLiveData<String>()
    val flavorNames = MutableLiveData<String>()
    val details = MutableLiveData<String>()
    val parentEnabled = MutableLiveData<Boolean>()
    val hasFlavors = MutableLiveData<Boolean>()

    init {
        // An item counts as a pizza only when it has a pizza setting, and only then is its name
        // replaced by a plural string built from the item name and the flavor count.
        val isPizza = header.pizza.item?.pizzaSetting != null
        val product = header.pizza.item
        var productName = product?.name
        val seeMore = "... ${app.resources.getString(R.string.see_more)}"
        // The label starts with three dots and a space, so offset 3 separates the dots from the
        // label for the two colorings.
        val adaptedSeeMore = seeMore.colorRange(AppSettings.default.color, 3, seeMore.length)
            .styleRange(3, 0, 2)
            .colorRange(ContextCompat.getColor(app, R.color.gray90), 0, 2)
        val flavorNames: String?
        val hasFlavors: Boolean

        if (isPizza) {
            val flavors = header.pizza.flavors ?: listOf()
            productName =
                app.resources.getQuantityString(R.plurals.pizza_name_x_flavors, flavors.size, header.pizza.item?.name, flavors.size)
            // Flavors named A and B give "A + B", and a null flavor name becomes an empty segment.
            // An empty list gives null, while hasFlavors stays true.
            flavorNames = if (flavors.isNotEmpty()) flavors.joinToString(" + ") { it.name ?: "" } else null
            hasFlavors = true
        } else {
            flavorNames = null
            hasFlavors = false
        }

        // The see-more text is always the see-more label, never the product name.
        seeMoreText.value = adaptedSeeMore
        this.productName.value = productName
        this.flavorNames.value = flavorNames
        this.hasFlavors.value = hasFlavors
        header.pizza.item?.description.also { this.details.value = it }
        // Without a parent view model, the header reads as disabled.
        parentEnabled.value = optionsViewModel?.enabled ?: false
    }
}
