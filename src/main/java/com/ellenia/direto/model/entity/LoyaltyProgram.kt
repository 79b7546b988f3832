/*
 * Holds a loyalty program as Gson maps it from JSON and passes it between Android components as a
 * Parcelable. Derived properties map the raw strings baseCountType and icon onto the LoyaltyType
 * and LoyaltyIcon enums, and build the display text from those types and the user's progress.
 * descriptionText also depends on login state, the shared app resources and AppSettings. The
 * parcel format is a fixed sequence: strings, then flagged nullable primitives, then flagged lists
 * written as size followed by elements, then the flagged progress object. writeToParcel and the
 * Parcel constructor must keep that order in step.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.toStyledText
import com.ellenia.direto.extensions.withColor
import com.ellenia.direto.extensions.withStyle
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.SerializedName

data class LoyaltyProgram(
    @SerializedName("icon")
    var icon: String?,

    @SerializedName("name")
    var name: String?,

    @SerializedName("description")
    var description: String?,

    @SerializedName("base_count_type")
    var baseCountType: String?,

    @SerializedName("value_base_count")
    var valueBaseCount: Double?,

    @SerializedName("benefit_highlight_text")
    var benefitHighlightText: String?,

    @SerializedName("should_show_benefit_highlight_text")
    var shouldShowBenefitHighlightText: Boolean?,

    @SerializedName("disable_period_six_hours")
    var disablePeriodSixHours: Boolean?,

    @SerializedName("available_rewards")
    var availableRewards: List<Reward>?,

    @SerializedName("redeemable_rewards")
    var redeemableRewards: List<Reward>?,

    @SerializedName("user_progress")
    var userProgress: LoyaltyUserProgress?,
) : Parcelable {

    /**
     * Compares against each enum's apiValue in turn; null or an unmatched string, including an
     * empty one, gives Unknown.
     */
    val loyaltyType: LoyaltyType
        get() = when {
            baseCountType == LoyaltyType.Returning.apiValue -> LoyaltyType.Returning
            baseCountType == LoyaltyType.Progressive.apiValue -> LoyaltyType.Progressive
            baseCountType == LoyaltyType.SpentMoneyMinimumValue.apiValue -> LoyaltyType.SpentMoneyMinimumValue
            baseCountType == LoyaltyType.SpentMoneyAccumulatedValue.apiValue -> LoyaltyType.SpentMoneyAccumulatedValue
            baseCountType == LoyaltyType.Points.apiValue -> LoyaltyType.Points
            else -> LoyaltyType.Unknown
        }

    /**
     * Null or an unrecognized icon gives the same drawable as SimpleLoyalty.
     */
    val iconResId: Int
        get() = when {
            icon == LoyaltyIcon.Default.apiValue -> R.drawable.gift
            icon == LoyaltyIcon.Star.apiValue -> R.drawable.star
            icon == LoyaltyIcon.Crown.apiValue -> R.drawable.crown
            icon == LoyaltyIcon.Favorite.apiValue -> R.drawable.favorite
            icon == LoyaltyIcon.Loyalty.apiValue -> R.drawable.loyalty
            icon == LoyaltyIcon.SimpleLoyalty.apiValue -> R.drawable.loyalty_program
            else -> R.drawable.loyalty_program
        }

    // Points programs with a positive balance show the accumulated points above the points text
    val descriptionText: CharSequence
        get() {
            // The points branch is taken only for a logged-in user on a Points program whose
            // approved total is above zero; every other case shows the plain description.
            return if (loyaltyType == LoyaltyType.Points && UserRepository.isLoggedIn() && userProgress?.approved != null && userProgress?.approved!! > 0) {
                val pointsText = userProgress?.pointsText?.toStyledText()
                val totalPoints = userProgress?.approved ?: 0.0

                // The fraction is truncated: approved 0.5 passes the check above but becomes 0
                // here, so the prompt to place an order is shown instead of the points text.
                val pointsTypeString = if (totalPoints.toInt() > 0) {
                    pointsText
                } else DeliveryApplication.getInstance().resources.getString(R.string.make_an_order_to_start_accumulating).toStyledText()

                // Uses the truncated count to choose the plural form and as the format argument.
                // For approved 12.0 this gives the 12-points string.
                val pointsNumber = DeliveryApplication.getInstance().resources
                    .getQuantityString(R.plurals.x_points, totalPoints.toInt(), totalPoints.toInt())
                val title2 = " "
                val pointsTitle = "\n"

                // Result for 12 points: the number text passed through
                // withColor(AppSettings.default.color) and withStyle, a space, the "accumulated"
                // plural, a newline, then the points text.
                TextUtils.concat(
                    TextUtils.concat(
                        pointsNumber
                            .withColor(AppSettings.default.color)
                            .withStyle(),
                        title2,
                        DeliveryApplication.getInstance().resources.getQuantityString(R.plurals.accumulated, totalPoints.toInt())
                    ),
                    pointsTitle,
                    pointsTypeString
                )
            } else {
                // A null description becomes an empty string, so callers always get a non-null
                // CharSequence.
                description ?: ""
            }
        }

    /**
     * Unknown and every other type not named here still report true.
     */
    val shouldShowProgress: Boolean
        get() = loyaltyType != LoyaltyType.SpentMoneyMinimumValue && loyaltyType != LoyaltyType.Points

    /**
     * Null progress, or a null flag inside it, counts as inactive.
     */
    val isActive
        get() = userProgress?.isRewardAvailable ?: false

    /**
     * Gives every field null for an instance built without arguments, such as through reflection.
     */
    private constructor(): this(
        icon = null,
        name = null,
        description = null,
        baseCountType = null,
        valueBaseCount = null,
        benefitHighlightText = null,
        shouldShowBenefitHighlightText = null,
        disablePeriodSixHours = null,
        availableRewards = null,
        redeemableRewards = null,
        userProgress = null,
    )

    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) {
            // The size comes first, then exactly that many Reward records read through
            // Reward.CREATOR.
            val size = parcel.readInt()
            ArrayList<Reward>(size).apply {
                repeat(size) { add(Reward.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<Reward>(size).apply {
                repeat(size) { add(Reward.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        if (parcel.readInt() != 0) LoyaltyUserProgress.CREATOR.createFromParcel(parcel) else null,
    )

    /**
     * Each nullable Double, Boolean and list is preceded by a 1/0 flag; strings rely on
     * writeString's own null handling and have no flag.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(baseCountType)
        val valueBaseCount = this.valueBaseCount
        if (valueBaseCount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(valueBaseCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(benefitHighlightText)
        val shouldShowBenefitHighlightText = this.shouldShowBenefitHighlightText
        if (shouldShowBenefitHighlightText != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (shouldShowBenefitHighlightText) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val disablePeriodSixHours = this.disablePeriodSixHours
        if (disablePeriodSixHours != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (disablePeriodSixHours) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val availableRewards = this.availableRewards
        if (availableRewards != null) {
            parcel.writeInt(1)
            parcel.writeInt(availableRewards.size)
            for (reward in availableRewards) {
                // No class name is written, so each element is rebuilt only through Reward.CREATOR
                // on the reading side.
                reward.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val redeemableRewards = this.redeemableRewards
        if (redeemableRewards != null) {
            parcel.writeInt(1)
            parcel.writeInt(redeemableRewards.size)
            for (reward in redeemableRewards) {
                reward.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val userProgress = this.userProgress
        if (userProgress != null) {
            parcel.writeInt(1)
            // Read back through LoyaltyUserProgress.CREATOR, so the nested format must match that
            // class's own reader.
            userProgress.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    /**
     * apiValue holds the exact string compared against baseCountType; loyaltyType relies on these
     * values being distinct.
     */
    enum class LoyaltyType(val apiValue: String) {
        Returning("returning"),
        Progressive("progressive"),
        Points("points"),
        SpentMoneyMinimumValue("spent_money_minimum_value"),
        SpentMoneyAccumulatedValue("spent_money_accumulated_value"),
        /**
         * Never matched in loyaltyType, because the else branch covers empty and unmatched values.
         */
        Unknown("")
    }

    /**
     * apiValue holds the exact string compared against icon in iconResId.
     */
    enum class LoyaltyIcon(val apiValue: String) {
        Default("default"),
        Star("star"),
        Crown("crown"),
        Favorite("favorite"),
        Loyalty("loyalty"),
        SimpleLoyalty("simple_loyalty")
    }

    /**
     * Android looks up this static CREATOR field by reflection, including when a LoyaltyProgram is
     * nested in another parcel.
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoyaltyProgram> {
            override fun createFromParcel(parcel: Parcel) = LoyaltyProgram(parcel)

            override fun newArray(size: Int) = arrayOfNulls<LoyaltyProgram?>(size)
        }
    }
}
