/*
 * Models a voucher read from JSON through Gson and decides whether it fits an order, how much it
 * takes off, and what text shows its benefit. The raw type and apply-to strings are matched to the
 * nested enums again on every call, so a changed field takes effect at once. isApplicable checks
 * the minimum order and the categories, and calculateDiscount adds the applied flag on top of that
 * before it computes an amount. The class also writes itself to a Parcel and reads itself back,
 * and both sides must keep the same field order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.min

class Voucher(
    @Expose(serialize = false)
    var uid: Long?,

    @SerializedName("id")
    var id: Long?,

    @SerializedName("code")
    var code: String,

    @SerializedName("description")
    var description: String?,

    @SerializedName("value")
    var value: Double?,

    @SerializedName("value_text")
    var valueText: String?,

    /* raw type, see resolveVoucherType() */
    @SerializedName("type")
    var type: String?,

    @SerializedName("conditions_text")
    var conditionsText: String?,

    /* minimum order total for the voucher to apply */
    @SerializedName("min_order")
    var minOrder: Double?,

    /* raw apply-to value, see resolveApplyToType() */
    @SerializedName("apply_to")
    var applyToString: String?,

    /* contains the list of the allowed category ids for the user to be able to get a discount */
    @SerializedName("apply_to_json")
    var applyToJsonList: List<Long>?,

    @Expose(serialize = false)
    var applied: Boolean?

) : Parcelable {

    /**
     * Uses zero and empty defaults but leaves conditionsText and both apply-to fields null, so
     * that instance resolves its apply-to type to Unknown and passes every category check.
     */
    private constructor() : this(0, 0, "", "", 0.0, "", "", null, 0.0, null, null, false)

    /**
     * Matches the raw string exactly, case included, so any other value, null among them, falls to
     * Unknown, and Unknown is treated like Global in the category checks.
     */
    private fun resolveApplyToType(): ApplyToType {
        return when (applyToString) {
            ApplyToType.Global.value -> ApplyToType.Global
            ApplyToType.Category.value -> ApplyToType.Category
            else -> ApplyToType.Unknown
        }
    }

    /**
     * Only Fixed and Percent produce an amount in calculateDiscount, while Shipping changes only
     * the benefit text.
     */
    private fun resolveVoucherType(): VoucherType {
        return when (type) {
            VoucherType.Fixed.value -> VoucherType.Fixed
            VoucherType.Percent.value -> VoucherType.Percent
            VoucherType.Custom.value -> VoucherType.Custom
            VoucherType.Shipping.value -> VoucherType.Shipping
            else -> VoucherType.Unknown
        }
    }

    /**
     * Percent values are cut by toInt, so a value of 12.5 is shown as "12%", and Custom and
     * Unknown vouchers fall back to the server's valueText.
     */
    fun getBenefit(): String? {
        return when {
            isFixed() -> value.formatPrice()
            isPercent() -> "${value?.toInt()}%"
            isShipping() -> DeliveryApplication.getInstance().resources.getString(R.string.free_shipping_prize)
            else -> valueText
        }
    }

    /**
     * Will display percentages and fixed value as discounts.
     */
    val benefitText: String
        get() = if (isDiscount())
            /**
             * Only discount types get wrapped in the discount text, and any other type shows its
             * bare benefit, or an empty string when that is null.
             */
            DeliveryApplication.getInstance().getString(R.string.discount_of_x, getBenefit())
        else
            getBenefit() ?: ""

    /**
     * A null flag counts as not applied.
     */
    fun isApplied(): Boolean {
        return applied ?: false
    }

    private fun isPercent(): Boolean {
        return resolveVoucherType() == VoucherType.Percent
    }

    private fun isFixed(): Boolean {
        return resolveVoucherType() == VoucherType.Fixed
    }

    fun isShipping(): Boolean {
        return resolveVoucherType() == VoucherType.Shipping
    }

    /** Percent and Fixed vouchers count as discounts */
    fun isDiscount(): Boolean {
        // Shipping and Custom return false here, which picks the prize label in getDiscountLabel.
        return isPercent() || isFixed()
    }

    fun getDiscountLabel(): String {
        return if (isDiscount())
            DeliveryApplication.getInstance().getString(R.string.discount)
        else
            DeliveryApplication.getInstance().getString(R.string.prize)
    }

    /**
     * Check if the order total price is higher or equal to the minOrder, compliant with the condition
     */
    private fun isMinOrderMet(value: Double): Boolean {
        // A missing minimum never blocks the voucher, and with minOrder 20.0 an order of 19.99
        // fails while an order of exactly 20.0 passes.
        return minOrder?.let { minOrder ->
            value >= minOrder
        } ?: true
    }

    /**
     * Check if the voucher is compliant with the rules regarding the availability of discount for categories.
     */
    private fun isCategoryApplicable(items: List<Item>?): Boolean {
        // A category voucher needs at least one item whose categoryId is in the allowed list, so
        // null items, an empty list or a null allowed list all fail here.
        return if (resolveApplyToType() == ApplyToType.Category)
            filterItemsByCategory(items).isNotEmpty()
        else
            true
    }

    /**
     * Items whose category is in the voucher's apply-to list
     */
    private fun filterItemsByCategory(items: List<Item>?): List<Item> {
        // Null items and a null allowed list both give an empty result, never null.
        return items?.let {
            val availableCategories = applyToJsonList ?: emptyList()
            it.filter { item ->
                availableCategories.contains(item.categoryId)
            }
        } ?: emptyList()
    }

    /**
     * Returns 0.0 unless the voucher is both applied and applicable, and value is the order total
     * that the minimum order is checked against.
     */
    fun calculateDiscount(value: Double, items: List<Item>?): Double {
        return if (isApplied() && isApplicable(value, items)) {
            var totalValueForDiscount = value
            // Category vouchers work only on the prices of matching items, so a 10 percent voucher
            // on a total of 50 whose matching items cost 30 gives 3.0, not 5.0.
            if (resolveApplyToType() == ApplyToType.Category) {
                totalValueForDiscount = filterItemsByCategory(items).sumByDouble { it.calculatePrice() }
            }

            // A null value counts as zero for both types, and every other type gives no amount.
            val discount = when {
                isFixed() -> this.value ?: 0.0
                isPercent() -> (this.value ?: 0.0) / 100.0 * totalValueForDiscount
                else -> 0.0
            }

            // Caps the discount at the base it applies to, so a fixed 40.0 against a base of 30.0
            // returns 30.0.
            min(totalValueForDiscount, discount)
        } else {
            0.0
        }
    }

    fun isApplicable(value: Double, items: List<Item>?): Boolean {
        return isMinOrderMet(value) && isCategoryApplicable(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every field, uid and applied included, so a copy from withApplied with a different
     * flag is not equal to its source.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Voucher) return false

        if (uid != other.uid) return false
        if (id != other.id) return false
        if (code != other.code) return false
        if (description != other.description) return false
        if (value != other.value) return false
        if (valueText != other.valueText) return false
        if (type != other.type) return false
        if (conditionsText != other.conditionsText) return false
        if (minOrder != other.minOrder) return false
        if (applyToString != other.applyToString) return false
        if (applyToJsonList != other.applyToJsonList) return false
        return applied == other.applied
    }

    /**
     * Mixes the same fields that equals compares, so equal vouchers share a hash.
     */
    override fun hashCode(): Int {
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + code.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (valueText?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (conditionsText?.hashCode() ?: 0)
        result = 31 * result + (minOrder?.hashCode() ?: 0)
        result = 31 * result + (applyToString?.hashCode() ?: 0)
        result = 31 * result + (applyToJsonList?.hashCode() ?: 0)
        result = 31 * result + (applied?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Voucher(uid=$uid, id=$id, code=$code, description=$description, " +
                "valueNumeric=$value, valueText=$valueText, type=$type, conditionsText=$conditionsText, " +
                "minOrder=$minOrder, applyToString=$applyToString, applyToJsonList=$applyToJsonList, applied=$applied)"
    }

    /**
     * Every nullable number, the list and the boolean are written as a 1 or 0 presence int,
     * followed by the value only when it is present, and createFromParcel reads back in exactly
     * this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            uid?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }
            writeString(code)
            writeString(description)
            value?.let {
                writeInt(1)
                writeDouble(it)
            } ?: run {
                writeInt(0)
            }
            writeString(valueText)
            writeString(type)
            writeString(conditionsText)
            minOrder?.let {
                writeInt(1)
                writeDouble(it)
            } ?: run {
                writeInt(0)
            }
            writeString(applyToString)
            // Writes the presence flag, then the size, then a presence flag and a long for each
            // element.
            applyToJsonList?.let {
                writeInt(1)
                writeInt(it.size)
                for (element in it) {
                    element?.let {
                        writeInt(1)
                        writeLong(it)
                    } ?: run {
                        writeInt(0)
                    }
                }
            } ?: run {
                writeInt(0)
            }
            applied?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: run {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Voucher> {

        /**
         * Builds a new Voucher that shares every field with the given one, the list reference
         * included, and replaces only the applied flag.
         */
        @JvmStatic
        fun withApplied(voucher: Voucher, applied: Boolean?): Voucher = voucher.run {
            Voucher(uid, id, code, description, value, valueText, type, conditionsText, minOrder, applyToString, applyToJsonList, applied)
        }

        override fun newArray(size: Int): Array<Voucher?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads each field in the order writeToParcel wrote it, and code is assumed to be
         * non-null.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Voucher {
            return Voucher(
                uid = parcel.run {
                    if (readInt() != 0) {
                        readLong()
                    }
                    else null
                }, id = parcel.run {
                    if (readInt() != 0) {
                        readLong()
                    } else null
                }, code = parcel.readString()!!, description = parcel.readString(),
                value = parcel.run {
                    if (readInt() != 0) {
                        readDouble()
                    } else null
                }, valueText = parcel.readString(), type = parcel.readString(),
                conditionsText = parcel.readString(), minOrder = parcel.run {
                    if (readInt() != 0) {
                        readDouble()
                    } else null
                }, applyToString = parcel.readString(),
                applyToJsonList = parcel.run {
                    // The presence flag is followed by the size and then by a flag and a long for
                    // each element, which mirrors the writer.
                    if (readInt() != 0) {
                        val size = readInt()
                        ArrayList<Long?>(size).apply {
                            repeat(size) {
                                add(
                                    if (readInt() != 0) {
                                        readLong()
                                    } else null
                                )
                            }
                        } as List<Long>
                    } else null
                }, applied = parcel.run {
                    // The first int tells whether the flag was present, and the second int holds
                    // its value.
                    if (readInt() != 0) {
                        readInt() != 0
                    } else null
                }
            )
        }
    }

    /**
     * Value is the raw apply_to string that resolveApplyToType matches against.
     */
    enum class ApplyToType(val value: String) {
        Global("GLOBAL"),
        Category("CATEGORY"),
        Unknown("")
    }

    /**
     * Value is the raw type string that resolveVoucherType matches against.
     */
    enum class VoucherType(val value: String) {
        Fixed("FIXED"),
        Percent("PERCENT"),
        Custom("CUSTOM"),
        Shipping("SHIPPING"),
        Unknown("")
    }
}
