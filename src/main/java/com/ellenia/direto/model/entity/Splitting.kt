/*
 * Describes one installment option parsed from the API: the number of splits, the value of each
 * split, the transaction value, the retention and the rate. getSplitDescription builds a
 * localized, partly styled label from the count and the per-split value. The five fields are
 * parceled in a fixed order that Creator reads back.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.applyStyle
import com.ellenia.direto.extensions.toCurrencyString
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.SerializedName

data class Splitting(
        @SerializedName("split")
        var split: Int,

        @SerializedName("value_split")
        private var splitValue: Double,

        @SerializedName("value_transaction")
        var transactionValue: Double,

        @SerializedName("addition_retention")
        private var additionRetention: Double,

        @SerializedName("split_rate")
        var splitRate: Double

        ) : Parcelable {

    /**
     * The label is a styled keyword followed by "_of_x" with splitValue formatted as currency. For
     * example, split 3 uses x_times with 3, while split 1 or less uses in_cash.
     */
    fun getSplitDescription(): CharSequence? {

        val foundOfValueSplit = splitValue.toCurrencyString()

        val splitKeyword = if (split > 1) {
            DeliveryApplication.getInstance().resources.getString(R.string.x_times, split).applyStyle()
        } else {
            DeliveryApplication.getInstance().resources.getString(R.string.in_cash).applyStyle()
        }

        val foundOfValueSplitDescription = DeliveryApplication.getInstance().resources.getString(R.string._of_x, foundOfValueSplit)

        return TextUtils.concat(splitKeyword, foundOfValueSplitDescription)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order (one int, then four doubles) must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(split)
        dest.writeDouble(splitValue)
        dest.writeDouble(transactionValue)
        dest.writeDouble(additionRetention)
        dest.writeDouble(splitRate)
    }

    class Creator : Parcelable.Creator<Splitting> {
        override fun newArray(size: Int): Array<Splitting?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): Splitting =
                Splitting(parcel.readInt(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble())
    }

    companion object {
        /**
         * Exposes the creator as the static field that Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Splitting> = Creator()
    }
}
