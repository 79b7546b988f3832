/*
 * Holds a user's loyalty-program progress as parsed by Gson from the API, and turns it into
 * display text through the application's string and plural resources. getSummaryText combines the
 * approved and pending labels, and getAcquiredPointsMessage works out the points an order earns
 * from the points-per-value rate. The object can be passed between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must write and read the fields in exactly
 * the same order, and each nullable number is preceded by a presence flag.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.toStyledText
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.SerializedName

data class LoyaltyUserProgress(
        @SerializedName("is_reward_available")
        var isRewardAvailable: Boolean,
        @SerializedName("approved")
        var approved: Double?,
        @SerializedName("pending")
        var pending: Double?,
        @SerializedName("total")
        var total: Double?,
        @SerializedName("approved_percent")
        var approvedPercent: Double?,
        @SerializedName("pending_percent")
        var pendingPercent: Double?,
        @SerializedName("approved_text")
        var approvedText: String?,
        @SerializedName("pending_text")
        var pendingText: String?,
        @SerializedName("points_text")
        var pointsText: String?,
        @SerializedName("points_amount")
        var pointsAmount: Int?,
        @SerializedName("value_for_points_amount")
        var valueForPointsAmount: Double?
) : Parcelable {

    /**
     * Builds an instance with no reward available and every nullable field set to null.
     */
    private constructor() : this(false, null, null, null, null, null, null, null, null, null, null)

    /**
     * A null pending value counts as 0.0, so the approved and pending texts are joined with the
     * x_comma_y format only when something is pending. Otherwise approvedText is returned alone,
     * or an empty string if it is null.
     */
    fun getSummaryText(): String = if ((pending ?: 0.0) > 0.0) {
        DeliveryApplication.getInstance().resources.getString(R.string.x_comma_y, approvedText, pendingText)
    } else {
        approvedText ?: ""
    }

    /**
     * Points are (value / valueForPointsAmount) * pointsAmount, truncated to Int. For example,
     * value 25.0 with valueForPointsAmount 10.0 and pointsAmount 2 gives 5. A null rate falls back
     * to 1.0, and a null pointsAmount gives 0 points.
     */
    fun getAcquiredPointsMessage(value: Double, orderStatus: BasicOrder.StatusType): CharSequence? {
        val valueForPoints = valueForPointsAmount ?: 1.0
        val pointsFromOrder = ((((value / valueForPoints) * (pointsAmount ?: 0))).toInt())
        // Only the Waiting status selects the future-tense plural; every other status selects the
        // already-earned wording.
        val getAchievePointsId = if (orderStatus == BasicOrder.StatusType.Waiting) {
            R.plurals.you_will_attain_x_points_in_this_order
        } else {
            R.plurals.wow_you_got_x_points_in_this_order
        }
        // The point count is passed twice: once to choose the plural form and once as the format
        // argument.
        return DeliveryApplication.getInstance().resources.getQuantityString(getAchievePointsId, pointsFromOrder, pointsFromOrder).toStyledText()
    }

    /**
     * Each nullable number is written as an int flag (1 present, 0 absent) and is followed by its
     * value only when present. Strings go through writeString, which records null by itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isRewardAvailable) 1 else 0)
        approved?.run {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        pending?.run {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        total?.run {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        approvedPercent?.run {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        pendingPercent?.run {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        dest.writeString(approvedText)
        dest.writeString(pendingText)
        dest.writeString(pointsText)
        // pointsAmount is written with writeInt rather than writeDouble, so the reader must use
        // readInt for this slot.
        pointsAmount?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        valueForPointsAmount?.run {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Rebuilds instances from a Parcel and is exposed to Android through CREATOR.
     */
    class Creator : Parcelable.Creator<LoyaltyUserProgress> {
        override fun newArray(size: Int): Array<LoyaltyUserProgress?> = arrayOfNulls(size)

        // Nullable values are preceded by a presence flag, as written in writeToParcel
        override fun createFromParcel(parcel: Parcel): LoyaltyUserProgress = LoyaltyUserProgress(
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyUserProgress> = Creator()
    }
}
