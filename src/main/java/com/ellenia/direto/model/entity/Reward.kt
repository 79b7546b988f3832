/*
 * Reward whose fields are raw strings from JSON, read through typed accessors that fall back to
 * zero or Unknown when a value is missing or unparsable. getDiscountAmount gives a discount only
 * when the reward is both applied and available, and caps it at the subtotal; getDiscountText
 * formats that amount for display. withApplied copies a reward with a new applied flag. Parceling
 * is written by hand, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.toCurrency
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class Reward(
    @SerializedName("id")
    val id: Long?,
    @Expose(serialize = false)
    var isApplied: Boolean?,
    @SerializedName("benefit_type")
    val benefitTypeString: String?,
    @SerializedName("benefit_value")
    val benefitValueString: String?,
    @SerializedName("benefit_text")
    val benefitText: String?,
    @SerializedName("label_text")
    val labelText: String?,
    @SerializedName("requirement")
    val requirementString: String?,
    @SerializedName("requirement_type")
    val requirementTypeString: String?,
    @SerializedName("is_available")
    val isAvailable: Boolean?
) : Parcelable {

    /**
     * Gives Gson a no-argument constructor it can call reflectively, so fields absent from the
     * JSON stay null.
     */
    private constructor() : this(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

    /**
     * For requirement "3", count is 3 and amount is 3.0. For "2.5", count is 0 because toIntOrNull
     * fails, and amount is 2.5. Null gives 0 for both.
     */
    fun getRequirementCount() = requirementString?.toIntOrNull() ?: 0

    fun getRequirementAmount() = requirementString?.toDoubleOrNull() ?: 0.0

    private fun getBenefitValue() = benefitValueString?.toDoubleOrNull() ?: 0.0

    /**
     * Returns null when benefitText is null. A requirement count of 0 uses the template without a
     * count; otherwise the count is passed as text before the benefit.
     */
    fun getDescription() = when {
        getRequirementCount() == 0 -> benefitText?.let {
            DeliveryApplication.getInstance().getString(R.string.step_reward_zero, it)
        }

        else -> benefitText?.let {
            DeliveryApplication.getInstance().getString(
                R.string.step_reward_other, getRequirementCount().toString(), it
            )
        }
    }

    /**
     * The type is lowercased with the default locale, so "PERCENTAGE" matches Percent. A null
     * type, or any type not listed, gives Unknown.
     */
    fun getRewardType() = when (benefitTypeString?.lowercase(Locale.getDefault())) {
        RewardType.Percent.code -> RewardType.Percent
        RewardType.FixedValue.code -> RewardType.FixedValue
        RewardType.FreeShipping.code -> RewardType.FreeShipping
        RewardType.Custom.code -> RewardType.Custom
        else -> RewardType.Unknown
    }

    fun isUsable() = isApplied == true && isAvailable == true
    fun isFreeShipping() = getRewardType() == RewardType.FreeShipping
    /**
     * Only FixedValue and Percent show a formatted minus amount, which is 0 when the reward isn't
     * usable. Other types show the raw benefit value, or "" when it is null.
     */
    fun getDiscountText(subtotal: Double) =
        if (getRewardType() == RewardType.FixedValue || getRewardType() == RewardType.Percent) {
            DeliveryApplication.getInstance().getString(R.string.minus_x, getDiscountAmount(subtotal).toCurrency())
        } else {
            benefitValueString ?: ""
        }

    /**
     * Percent 15 on subtotal 40 gives 40 × 0.15 = 6.0. FixedValue 50 on subtotal 40 is capped to
     * 40.0. Any other type gives 0.0.
     */
    fun getDiscountAmount(subtotal: Double): Double {
        if (isUsable().not()) return 0.0
        val discountValue = when (getRewardType()) {
            RewardType.FixedValue -> getBenefitValue()
            RewardType.Percent -> subtotal.times(getBenefitValue() / 100)
            else -> 0.0
        }
        return discountValue.coerceAtMost(subtotal)
    }

    /**
     * The companion is named CREATOR so Android finds it as the Parcelable creator; it also holds
     * the copy factory.
     */
    companion object CREATOR : Parcelable.Creator<Reward> {
        @JvmStatic
        fun withApplied(reward: Reward, applied: Boolean?) = reward.let {
            Reward(
                it.id,
                applied,
                it.benefitTypeString,
                it.benefitValueString,
                it.benefitText,
                it.labelText,
                it.requirementString,
                it.requirementTypeString,
                it.isAvailable
            )
        }

        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        override fun createFromParcel(parcel: Parcel): Reward = Reward(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null
        )

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Write order is id, isApplied, six strings, then isAvailable, and must match createFromParcel
     * exactly. Each nullable value writes a presence flag first, and a Boolean is then written as
     * 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (id != null) {
                writeInt(1)
                writeLong(id)
            } else {
                writeInt(0)
            }
            // isApplied is a var, so it is copied to a local to allow the null check to
            // smart-cast.
            val applied = isApplied
            if (applied != null) {
                writeInt(1)
                writeInt(if (applied) 1 else 0)
            } else {
                writeInt(0)
            }
            writeString(benefitTypeString)
            writeString(benefitValueString)
            writeString(benefitText)
            writeString(labelText)
            writeString(requirementString)
            writeString(requirementTypeString)
            // isAvailable is a val, so it smart-casts directly.
            if (isAvailable != null) {
                writeInt(1)
                writeInt(if (isAvailable) 1 else 0)
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The codes are compared with the lowercased benefit type. Unknown's empty code is never
     * matched by any branch; Unknown is reached only through else.
     */
    enum class RewardType(val code: String) {
        Percent("percentage"),
        FixedValue("fixed_value"),
        FreeShipping("shipping"),
        Custom("menu_item"),
        Unknown("");
    }
}
