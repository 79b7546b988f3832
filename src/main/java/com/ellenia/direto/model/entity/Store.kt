/*
 * Holds one store as Gson builds it from JSON, passes it between Android components as a
 * Parcelable, and answers questions about ordering, address display and business hours. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them. Each nullable
 * primitive or object is preceded by a 1/0 presence flag. The two business-hour methods both go
 * through normalizeBusinessHour, which rewrites the opening and closing strings of the
 * StoreBusinessHour objects held in businessHours to concrete dates within the coming week, so
 * later reads see those rewritten values.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatDateTime
import com.ellenia.direto.extensions.formatTime
import com.ellenia.direto.extensions.isWithin
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

class Store(
    @SerializedName("id")
    override val storeId: Long = 0,
    @SerializedName("name")
    var storeName: String = "",
    @SerializedName("encoded_name")
    override var encodedName: String = "",
    @SerializedName("lat")
    var latitude: Double = 0.0,
    @SerializedName("lng")
    var longitude: Double = 0.0,
    @SerializedName("minimum_order")
    var minimumOrder: Double? = 0.0,
    @SerializedName("takeout_minimum_order")
    var takeoutMinimumOrder: Double? = 0.0,
    @SerializedName("max_waiting_time")
    var maxWaitingTime: Int? = 0,
    @SerializedName("min_waiting_time")
    var minWaitingTime: Int? = 0,
    @SerializedName("cover_photo")
    var coverPhoto: String = "",
    @SerializedName("logo_photo")
    var logoPhoto: String = "",
    @SerializedName("formatted_minimum_order")
    var formattedMinimumOrder: String = "",
    @SerializedName("is_open_now")
    var isOpenNow: Boolean? = false,
    @SerializedName("delivery_status")
    var deliveryStatus: Int? = 0,
    @SerializedName("can_order")
    var canOrder: Int? = 0,
    @SerializedName("formatted_contact_telephone")
    var formattedContactTelephone: String? = null,
    @SerializedName("online_payment_available")
    var onlinePaymentAvailable: Boolean? = false,
    @SerializedName("offline_payment_available")
    var offlinePaymentAvailable: Boolean? = false,
    @SerializedName("save_card_available")
    var saveCardAvailable: Boolean? = false,
    @SerializedName("takeout_status")
    var takeoutStatus: Int? = 0,
    @SerializedName("hide_address")
    var hideAddress: Boolean? = false,
    @SerializedName("takeout_time")
    var takeoutTime: Int? = null,
    @SerializedName("cheapest_delivery_fee")
    var cheapestDeliveryFee: Double? = 0.0,
    @SerializedName("reliable_cheapest_delivery_fee")
    var reliableCheapestDeliveryFee: Boolean? = false,
    @SerializedName("free_delivery_text")
    var freeDeliveryText: String? = null,
    @SerializedName("url_twitter")
    var urlTwitter: String? = null,
    @SerializedName("url_instagram")
    var urlInstagram: String? = null,
    @SerializedName("url_facebook")
    var urlFacebook: String? = null,
    @SerializedName("legal_terms_url")
    var legalTermsUrl: String? = null,
    @SerializedName("address")
    var address: Address = Address(),
    @SerializedName("settings")
    var settings: StoreSettings = StoreSettings(),
    @SerializedName("brand")
    var brand: Brand? = null,
    @SerializedName("splitting_config")
    var splittingConfig: SplittingConfig? = null,
    @Expose(serialize = false)
    var timestamp: Long? = 0,
    @SerializedName("business_hours")
    private var businessHours: List<StoreBusinessHour>? = null,
    @SerializedName("distance")
    var distance: Double? = null
) : Parcelable,
    BasicStoreInterface {

    // Mirrors writeToParcel step by step. A nullable field is read as a flag int, then the value
    // only when the flag is non-zero. Booleans travel as 0/1 ints. The storeName, encodedName,
    // coverPhoto, logoPhoto and formattedMinimumOrder strings are forced non-null with !!, so a
    // parcel carrying null there throws.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        Address.CREATOR.createFromParcel(parcel),
        StoreSettings.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) Brand.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) SplittingConfig.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) {
            // The list is length-prefixed, so exactly size StoreBusinessHour records are consumed
            // before the trailing distance flag is read.
            val size = parcel.readInt()
            val list = ArrayList<StoreBusinessHour>(size)
            for (i in 0 until size) {
                list.add(StoreBusinessHour.CREATOR.createFromParcel(parcel))
            }
            list
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readDouble() else null
    )

    // Both settings accessors delegate to the nested StoreSettings, which is never null here.
    override val settingsText: String
        get() = settings.text

    override fun getSettingsFlag(): Boolean? {
        return settings.flag
    }

    // All three conditions must hold, and a null isOpenNow counts as closed. For example,
    // isOpenNow = true, canOrder = 1 and deliveryStatus = 0 gives false.
    fun isAvailableForDelivery(): Boolean {
        return (isOpenNow ?: false) && canOrder == 1 && isDeliveryOpen()
    }

    // Only the exact value 1 counts. Any other number, or null, means the store cannot take
    // orders.
    fun isOrderable(): Boolean {
        return canOrder == 1
    }

    // Only deliveryStatus == 1 means open. Null or any other code means closed.
    fun isDeliveryOpen(): Boolean {
        return deliveryStatus == 1
    }

    // Only takeoutStatus == 1 means open. Null or any other code means closed.
    fun isTakeoutOpen(): Boolean {
        return takeoutStatus == 1
    }

    // A null hideAddress is treated as false before the address is formatted.
    val formattedAddress: String
        get() = address.format(hideAddress ?: false)

    // Only the value 1 enables the option; the same rule applies to secondOption below.
    fun isFirstOptionEnabled(): Boolean {
        return settings.firstOption == 1
    }

    val isSecondOptionEnabled: Boolean
        get() = settings.secondOption == 1

    // Drops incomplete entries and returns null from the whole method if none remain, because the
    // ifEmpty lambda returns non-locally. It then moves each entry into the coming week, sorts by
    // closing time and takes the earliest-closing window that contains the current moment. The
    // result is that window's closing time as HH:mm, or null when no window contains now.
    fun whenDidStoreClose(): String? {
        val whenStoreCloses = businessHours?.filter {
            !it.openingTime.isNullOrEmpty() && !it.closingTime.isNullOrEmpty() && it.dayOfWeek != null
        }
            ?.ifEmpty { return null }
            ?.map { normalizeBusinessHour(it) }
            ?.sortedBy { it.getBusinessClose() }
            ?.filter { it.getBusinessOpen() != null }
            ?.firstOrNull {
                // The second check shifts the window back seven days. This catches a window that
                // started yesterday and runs past midnight. For example, yesterday's 22:00–02:00
                // entry is normalized six days ahead, and the shift brings it back to cover 01:00
                // today.
                Calendar.getInstance().isWithin(it.getBusinessOpen()!!, it.getBusinessClose()!!) ||
                    Calendar.getInstance().isWithin(
                        it.getBusinessOpen()!!.apply { add(Calendar.DAY_OF_MONTH, -7) },
                        it.getBusinessClose()!!.apply { add(Calendar.DAY_OF_MONTH, -7) }
                    )
            }

        val closingHour = whenStoreCloses?.getBusinessClose()?.formatTime("HH:mm")
        return closingHour
    }

    // Moves the business hour to its next occurrence in the current week, closing on the next day if needed
    private fun normalizeBusinessHour(businessHour: StoreBusinessHour): StoreBusinessHour {
        // Days from today's DAY_OF_WEEK to the entry's dayOfWeek. With today = 5 and entry = 2,
        // the difference is -3, which becomes 4 days ahead, so the result lands between 0 and 6.
        val day = businessHour.dayOfWeek!! - Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        val startTime = businessHour.getBusinessOpen()
        val endTime = businessHour.getBusinessClose()

        // set(year, month, day) keeps the parsed time of day and only moves the date to today,
        // before the day offset is added.
        startTime?.set(
            Calendar.getInstance()[Calendar.YEAR],
            Calendar.getInstance()[Calendar.MONTH],
            Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        )
        endTime?.set(
            Calendar.getInstance()[Calendar.YEAR],
            Calendar.getInstance()[Calendar.MONTH],
            Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        )

        val daysToAdd = if (day < 0) 7 + day else day
        startTime?.add(Calendar.DAY_OF_MONTH, daysToAdd)
        endTime?.add(Calendar.DAY_OF_MONTH, daysToAdd)

        // Handles overnight hours. A start at or after the end, such as 18:00–02:00, pushes the
        // closing to the next day. Equal times produce a 24-hour window. A null start leaves the
        // end untouched.
        val needsTomorrow = (startTime?.compareTo(endTime) ?: -1) >= 0
        if (needsTomorrow) {
            endTime?.add(Calendar.DAY_OF_MONTH, 1)
        }
        // The normalized values are written back into the same object that businessHours holds, so
        // the stored strings change as a side effect.
        businessHour.openingTime = startTime?.formatDateTime()
        businessHour.closingTime = endTime?.formatDateTime()
        return businessHour
    }

    // Normalizes the complete entries, sorts them by opening time and picks the first opening that
    // is still ahead of now. An empty filtered list returns null from the method.
    fun whenDidStoreOpens(): String? {
        var storeOpens = businessHours?.filter {
            !it.openingTime.isNullOrEmpty() && !it.closingTime.isNullOrEmpty() && it.dayOfWeek != null
        }
            ?.ifEmpty { return null }
            ?.map { normalizeBusinessHour(it) }
            ?.sortedBy { it.getBusinessOpen() }
            ?.filter { it.getBusinessOpen() != null }
            ?.firstOrNull { Calendar.getInstance().before(it.getBusinessOpen()!!) }

        // When every opening in the coming week is already past, the first entry in businessHours
        // is used instead, moved seven days later. That entry may already have been rewritten by
        // normalization above. For example, a lone entry for today 09:00–17:00, checked at 12:00,
        // yields the same weekday next week.
        if (storeOpens == null) {
            // If the opening cannot be parsed, the original openingTime string is kept.
            storeOpens = businessHours?.firstOrNull()?.also { hour ->
                hour.openingTime = hour.getBusinessOpen()?.apply { add(Calendar.DAY_OF_MONTH, 7) }?.formatDateTime() ?: hour.openingTime
            }
        }

        // An opening later today is shown as HH:mm only. DAY_OF_YEAR is compared without the year.
        if (storeOpens?.getBusinessOpen() != null && storeOpens.getBusinessOpen()!![Calendar.DAY_OF_YEAR] == Calendar.getInstance()[Calendar.DAY_OF_YEAR]) {
            val openingHour = storeOpens.getBusinessOpen()?.formatTime("HH:mm")
            return openingHour
        }

        // Any other day is formatted with the localized pattern from the application resources, so
        // it needs DeliveryApplication to be initialised.
        return storeOpens?.getBusinessOpen()?.formatTime(
            DeliveryApplication.getInstance().resources.getString(
                R.string.format_day_of_week_hour
            )
        )
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The order of writes here defines the parcel layout, so a field added or moved here must be
    // read at the same position in the Parcel constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(storeId)
        parcel.writeString(storeName)
        parcel.writeString(encodedName)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        if (minimumOrder != null) {
            parcel.writeInt(1)
            parcel.writeDouble(minimumOrder!!)
        } else {
            parcel.writeInt(0)
        }
        if (takeoutMinimumOrder != null) {
            parcel.writeInt(1)
            parcel.writeDouble(takeoutMinimumOrder!!)
        } else {
            parcel.writeInt(0)
        }
        if (maxWaitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxWaitingTime!!)
        } else {
            parcel.writeInt(0)
        }
        if (minWaitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(minWaitingTime!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(coverPhoto)
        parcel.writeString(logoPhoto)
        parcel.writeString(formattedMinimumOrder)
        if (isOpenNow != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isOpenNow!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (deliveryStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(deliveryStatus!!)
        } else {
            parcel.writeInt(0)
        }
        if (canOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(canOrder!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(formattedContactTelephone)
        if (onlinePaymentAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (onlinePaymentAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (offlinePaymentAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (offlinePaymentAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (saveCardAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (saveCardAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (takeoutStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(takeoutStatus!!)
        } else {
            parcel.writeInt(0)
        }
        if (hideAddress != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hideAddress!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (takeoutTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(takeoutTime!!)
        } else {
            parcel.writeInt(0)
        }
        if (cheapestDeliveryFee != null) {
            parcel.writeInt(1)
            parcel.writeDouble(cheapestDeliveryFee!!)
        } else {
            parcel.writeInt(0)
        }
        if (reliableCheapestDeliveryFee != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (reliableCheapestDeliveryFee!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(freeDeliveryText)
        parcel.writeString(urlTwitter)
        parcel.writeString(urlInstagram)
        parcel.writeString(urlFacebook)
        parcel.writeString(legalTermsUrl)
        // address and settings are non-null properties, so they are written without a presence
        // flag and read back directly.
        address.writeToParcel(parcel, 0)
        settings.writeToParcel(parcel, 0)
        // Nested optional objects use the same 1/0 flag and are followed by their own parcel data
        // only when present.
        if (brand != null) {
            parcel.writeInt(1)
            brand?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (splittingConfig != null) {
            parcel.writeInt(1)
            splittingConfig?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp!!)
        } else {
            parcel.writeInt(0)
        }
        // The list is written as a flag, then its size, then each element in order, matching the
        // counted loop in the constructor.
        if (businessHours != null) {
            parcel.writeInt(1)
            parcel.writeInt(businessHours!!.size)
            for (hour in businessHours!!) {
                hour.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (distance != null) {
            parcel.writeInt(1)
            parcel.writeDouble(distance!!)
        } else {
            parcel.writeInt(0)
        }
    }

    // The companion is named CREATOR because the Android Parcelable mechanism looks up that static
    // field. Store instances are rebuilt through the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<Store> {
        override fun createFromParcel(parcel: Parcel): Store {
            return Store(parcel)
        }

        override fun newArray(size: Int): Array<Store?> {
            return arrayOfNulls(size)
        }
    }
}
