package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A group of options of an item ("Sauce", "Extras"), with how many may be chosen and how the
 * chosen options' prices add to the item's price.
 */
@Parcelize
data class Property(
    @SerializedName("id")
    var propertyId: Long?,
    @SerializedName("name")
    var name: String,
    @SerializedName("description")
    var description: String?,
    @SerializedName("min_options")
    var minOptionsCount: Int?,
    @SerializedName("max_options")
    var maxOptionsCount: Int?,
    @SerializedName("calculation_type")
    var calculationTypeString: String?,
    @SerializedName("options")
    var options: List<Option>?,
    @SerializedName("item_uid")
    var itemUid: Long?
) : Parcelable {

    /**
     * A null minimum counts as 0.
     */
    fun minOptions(): Int = minOptionsCount ?: 0

    /**
     * A null maximum also gives 0, which is not "no limit" by itself.
     */
    fun maxOptions(): Int = maxOptionsCount ?: 0

    // A null or unknown value sums the options
    fun calculationType(): CalculationType =
        CalculationType.values().firstOrNull { it.value == calculationTypeString } ?: CalculationType.Sum

    // The copy of this property that belongs to the cart item with the given uid
    fun toCartProperty(uid: Long): Property = copy(itemUid = uid, options = options?.map { it.copy() })

    // "Name: 2x Option, Option", or null when no option was picked
    fun summary(): String? {
        // An option with a null amount counts as one picked. A null options list gives null.
        val picked = options?.filter { (it.amount ?: 1) > 0 } ?: return null
        // When every option has amount 0, this gives null, never a bare "Name: ".
        if (picked.isEmpty()) return null
        // Example: Sauce with Ketchup at amount 2 and Mustard at null gives "Sauce: 2x Ketchup,
        // Mustard".
        return "$name: " + picked.joinToString(", ") { if ((it.amount ?: 1) > 1) "${it.amount}x ${it.name}" else "${it.name}" }
    }

    enum class CalculationType(val value: String) {
        Min("MIN"),
        Sum("SUM"),
        Average("AVERAGE"),
        Max("MAX")
    }
}
