package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Pizza

/**
 * The rows of an item's options screen, top to bottom: the header, then for each property its
 * title row and its options, then the notes.
 */
sealed class OptionsData {

    // position: the index of the option's property in the item; name: that property's name
    data class Option(
        val option: com.ellenia.direto.model.entity.Option,
        val propertiesType: PropertiesType,
        val position: Int,
        val name: String?
    ) : OptionsData()

    // position: how many options of the property are chosen
    data class Property(
        val entity: com.ellenia.direto.model.entity.Property,
        val position: Int,
        val isRequired: Boolean,
        val hasError: Boolean
    ) : OptionsData()

    // The item being configured (for a pizza, with its chosen flavours)
    data class Header(val pizza: Pizza) : OptionsData()

    /**
     * Notes and Divider carry no data, so one shared instance serves every such row. They compare
     * equal by identity.
     */
    object Notes : OptionsData()

    /**
     * No fields; it only separates rows.
     */
    object Divider : OptionsData()

    // Radio: one option; Checkbox: several, each once; Multiple: several, each as often as wanted
    enum class PropertiesType {
        Radio,
        Checkbox,
        Multiple
    }
}
