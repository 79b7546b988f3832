/*
 * Models a promotional callout received from the API as three strings: text, type and icon. It
 * turns them into UI values: highlighted text, a drawable resource and a CalloutType. It parcels
 * the three strings in a fixed order that createFromParcel reads back.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ellenia.direto.extensions.applyStyle
import com.ellenia.direto.extensions.colorize
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.SerializedName

data class PromotionsCallout(
        @SerializedName("text")
        var text: String?,
        @SerializedName("type")
        var type: String?,
        @SerializedName("icon")
        var icon: String?
) : Parcelable {

    private constructor() : this(null, null, null)

    fun getFormattedText(): CharSequence {
        // Splitting on any tag turns "Earn <b>10%</b> back" into ["Earn ", "10%", " back"]. Only
        // this three-part shape gets highlighting. Text with no tags or with more tags is returned
        // raw, tags included. Null text yields an empty string.
        val texts = text?.split("<[^>]*>".toRegex())
        return if (texts?.size != 3) {
            text ?: ""
        } else {
            val highlightedText = texts?.get(1)?.run {
                // The middle segment is colored with the app's default color and then styled.
                this.colorize(AppSettings.default.color)?.applyStyle()
            }
            TextUtils.concat(*arrayOf(texts?.get(0) ?: "", highlightedText, texts?.get(2) ?: ""))
        }
    }

    /**
     * An unrecognized or null icon falls back to the member_get_member drawable.
     */
    fun getIconResource(): Int = when (icon) {
        LoyaltyProgram.LoyaltyIcon.Default.apiValue -> R.drawable.gift
        LoyaltyProgram.LoyaltyIcon.Star.apiValue -> R.drawable.star
        LoyaltyProgram.LoyaltyIcon.Crown.apiValue -> R.drawable.crown
        LoyaltyProgram.LoyaltyIcon.Favorite.apiValue -> R.drawable.favorite
        LoyaltyProgram.LoyaltyIcon.Loyalty.apiValue -> R.drawable.loyalty
        LoyaltyProgram.LoyaltyIcon.SimpleLoyalty.apiValue -> R.drawable.loyalty_program
        else -> {
            R.drawable.member_get_member
        }
    }

    /**
     * Any type other than the two known values, including null, maps to Unknown.
     */
    fun getCalloutType(): CalloutType = when (type) {
        CalloutType.LoyaltyProgram.type -> CalloutType.LoyaltyProgram
        CalloutType.MemberGetMember.type -> CalloutType.MemberGetMember
        else -> {
            CalloutType.Unknown
        }
    }

    /**
     * The order text, type, icon must match the three readString calls in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(type)
        dest.writeString(icon)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PromotionsCallout> {
        override fun newArray(size: Int): Array<PromotionsCallout?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): PromotionsCallout =
                PromotionsCallout(parcel.readString(), parcel.readString(), parcel.readString())
    }

    companion object {
        /**
         * Android locates the creator through this static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionsCallout> = Creator()
    }

    enum class CalloutType(val type: String) {
        LoyaltyProgram("loyalty"),
        MemberGetMember("member_get_member"),
        Unknown("")
    }
}
