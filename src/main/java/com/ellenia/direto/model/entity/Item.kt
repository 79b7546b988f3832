/*
 * Models a menu item read from JSON through Gson and passed between Android components as a
 * Parcelable, along with its pricing, availability and order-summary logic. calculatePrice
 * multiplies the amount by the base price plus a per-property option price chosen by each
 * property's calculation type, plus a flavor price taken from the nested items. getAvailabilityMap
 * groups itemsAvailability by weekday into readable text, which getAvailabilityText uses to pick
 * today, tomorrow or the next listed day. buildOrderSummary brings together the price, options,
 * comments, channel filters, availability and status into one OrderSummaryData.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.isBetween
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.mahaloPoke.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Calendar
import java.util.Random

@Parcelize
data class Item constructor(
    @Expose(serialize = false)
    var uid: Long?,
    @SerializedName("id")
    var itemId: Long?,
    @SerializedName("category_id")
    var categoryId: Long?,
    @SerializedName("name")
    var name: String,
    @SerializedName("numeric_price")
    var numeric_price: Double?,
    @SerializedName("formatted_price")
    var formatted_price: String,

    @SerializedName("type")
    var type: String?,
    @SerializedName("featured_item_type")
    var featured_item_type: String?,

    @SerializedName("tag")
    var tag: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("encoded_name")
    var encoded_name: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("stores_id")
    var stores_id: Int?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("original_status")
    var original_status: String?,
    @SerializedName("cover_photo")
    var cover_photo: String?,
    @SerializedName("total")
    var total: Double?,
    @SerializedName("formatted_total")
    var formatted_total: String?,
    @SerializedName("amount")
    var amount: Int?,
    @SerializedName("comments")
    var comments: String?,
    @SerializedName("formatted_promotional_old_price")
    var formatted_promotional_old_price: String?,

    @SerializedName("is_new")
    var isNew: Boolean,
    @SerializedName("custom_code")
    var custom_code: String?,
    @SerializedName("filters")
    var filters: List<ItemFilter>?,

    @Expose(serialize = false)
    var cart_id: Long?,
    @Expose(serialize = false)
    var order_id: Long?,
    @Expose(serialize = false)
    var items_id: Long?,
    @Expose(serialize = false)
    var timestamp: Long?,
    @SerializedName("pizzasetting")
    var pizzaSetting: PizzaSetting?,
    @SerializedName("items_availability")
    var itemsAvailability: List<ItemAvailabilityHour>?,
    @SerializedName("properties")
    var properties: List<Property>,
    @SerializedName("items")
    var items: List<Item>
) : Parcelable {

    enum class FeaturedItemEnum {
        MOST_ORDERED,
        FOR_YOU,
        CUSTOM,
    }

    // Returns null for a null or empty type; valueOf throws IllegalArgumentException for any other
    // string that is not an exact constant name, such as "most_ordered".
    fun getFeaturedItemEnum(): FeaturedItemEnum? {
        if (featured_item_type.isNullOrEmpty()) {
            return null
        }
        return FeaturedItemEnum.valueOf(featured_item_type!!)
    }

    companion object {}

    // Fills every field with a default: amount 0 makes calculatePrice return 0, an empty filters
    // list makes hasFilter return true for every type, and a null itemsAvailability makes
    // isAvailableAt return true.
    private constructor() : this(0, 0, 0, "", 0.0, "", "", "", "", "", "", "", 0,
            "ACTIVE", "", "", 0.0, "", 0, "", "",
            false, null, listOf(), 0, 0, 0,
            null, null, null,
            mutableListOf(), mutableListOf())


    // Result is amount × (numeric_price + property prices + flavor price), and a null amount gives
    // 0. Example: amount 2, price 10, one Sum property whose options total 3 and 2, and no
    // pizzaSetting or items gives 2 × (10 + 5 + 0) = 30.
    fun calculatePrice(): Double {
        val baseAmount = amount?.toDouble() ?: 0.0
        val basePrice = numeric_price ?: 0.0
        val totalCustomPrice = properties.sumOf {
            when {
                // An Average property with no option amount above zero adds 0. This avoids
                // dividing by a sum of amounts that could be zero.
                Property.CalculationType.Average == it.calculationType() && it.options?.filter { option -> (option.amount
                        ?: 0) > 0 }.isNullOrEmpty() -> 0.0
                else -> {
                    when (it.calculationType()) {
                        // Min and Max ignore options whose amount is exactly 0 but keep those with
                        // a null amount. A null price counts as 0, and an empty result adds 0.
                        Property.CalculationType.Min -> it.options?.filter { (it.amount == null || it.amount != 0) }?.map { option -> option.price ?: 0.0 }
                            ?.minOrNull() ?: 0.0
                        Property.CalculationType.Sum -> it.options?.sumOf { option -> option.totalPrice() }
                            ?: 0.0
                        // Divides the sum of option totals by the sum of option amounts, where a
                        // null amount counts as 1. Example: totals 8 (amount 2) and 4 (amount 1)
                        // give 12 / 3 = 4.
                        Property.CalculationType.Average -> it.options?.sumOf { option -> option.totalPrice() }
                            ?.div(it.options?.sumOf { option -> option.amount?.toDouble() ?: 1.0 } ?: 1.0) ?: 0.0
                        Property.CalculationType.Max -> it.options?.filter { (it.amount == null || it.amount != 0) }?.map { option -> option.price ?: 0.0 }
                            ?.maxOrNull() ?: 0.0
                    }
                }
            }
        }
        val totalPrice = (basePrice + (totalCustomPrice + calculateFlavorsPrice()))
        return baseAmount * totalPrice
    }

    // The second sortedBy is stable, so entries end up ordered by periodStart text and then
    // weekday. Each day's periods are joined in start order, and the map keeps that insertion
    // order. Entries with a null weekDay are skipped, and a null list gives an empty map.
    fun getAvailabilityMap(): Map<Int, CharSequence> {
        return itemsAvailability?.sortedBy { it.weekDay }?.sortedBy { it.periodStart }
                ?.fold<ItemAvailabilityHour, MutableMap<Int, CharSequence>>(mutableMapOf()) { acc, item ->
                    item.weekDay?.let {
                        acc.apply {
                            // Several periods on the same weekday are joined into one text
                            if (it in acc) {
                                acc[it] = acc.getValue(it).toString().plus(" ")
                                        .plus(DeliveryApplication.getInstance().resources.getString(
                                            R.string.and_from_to, item.periodStart, item.periodEnd
                                    ))
                            } else {
                                acc[it] = DeliveryApplication.getInstance().resources.getString(
                                        R.string.from_to, item.periodStart, item.periodEnd
                                )
                            }
                        }
                    }
                    acc
                } ?: mapOf()
    }

    // A null availability list means the item is always available, and a null calendar checks the
    // current time. Only periods on the calendar's weekday can match.
    fun isAvailableAt(calendar: Calendar?): Boolean {
        val availability = itemsAvailability ?: return true
        val calendarToVerify: Calendar = calendar ?: Calendar.getInstance()
        return availability.any { hourAvailability ->
            val weekDayAvailable = calendarToVerify.get(Calendar.DAY_OF_WEEK) == hourAvailability.weekDay
            if (!weekDayAvailable) {
                return@any false
            }
            // A period whose start equals its end, or one running from 00:00 to 23:59, counts as
            // the whole day without checking the time.
            if (hourAvailability.weekDay == calendarToVerify.get(Calendar.DAY_OF_WEEK) && (hourAvailability.periodStart == hourAvailability.periodEnd || (hourAvailability.periodStart == "00:00" && hourAvailability.periodEnd == "23:59"))) {
                return@any true
            } else {
                // Builds start and stop times on the checked day from the "HH:mm" period texts and
                // leaves the range test to isBetween.
                val itemAvailabilityStart: Calendar = Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, calendarToVerify.get(Calendar.DAY_OF_WEEK))
                    set(Calendar.HOUR_OF_DAY, hourAvailability.startHour())
                    set(Calendar.MINUTE, hourAvailability.periodStart?.split(':')?.get(1)?.toInt() ?: 0)
                    set(Calendar.DAY_OF_YEAR, calendarToVerify.get(Calendar.DAY_OF_YEAR))
                }
                val itemAvailabilityStop: Calendar = Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, calendarToVerify.get(Calendar.DAY_OF_WEEK))
                    set(Calendar.HOUR_OF_DAY, hourAvailability.periodEnd?.split(':')?.get(0)?.toInt() ?: 0)
                    set(Calendar.MINUTE, hourAvailability.periodEnd?.split(':')?.get(1)?.toInt() ?: 0)
                    set(Calendar.DAY_OF_YEAR, calendarToVerify.get(Calendar.DAY_OF_YEAR))
                }
                return@any calendarToVerify.isBetween(itemAvailabilityStart, itemAvailabilityStop)
            }
        }
    }

    // The copy gets a random uid and the given cart id, and each property becomes a cart property
    // linked to that uid. copy is shallow, so the nested items list is shared with this item.
    fun createCartItem(cartId: Long): ItemWithProperties {
        val copy = this.copy(uid = Random().nextLong(), cart_id = cartId)
        val customProperties = properties.map { property ->
            property.toCartProperty(copy.uid ?: 0L)
        }
        return ItemWithProperties(copy, items, listOf(), customProperties)
    }

    // An item with no filters counts as allowed on every channel. Filter strings that match no
    // known value map to Unknown.
    fun hasFilter(filter: ItemFilter.FilterType): Boolean {
        if (filters.isNullOrEmpty()) {
            return true
        }
        // Filters come as strings and are matched against the filter type values
        return filters?.firstOrNull {
            when (it.type) {
                ItemFilter.FilterType.Takeout.value -> ItemFilter.FilterType.Takeout
                ItemFilter.FilterType.Table.value -> ItemFilter.FilterType.Table
                ItemFilter.FilterType.Delivery.value -> ItemFilter.FilterType.Delivery
                ItemFilter.FilterType.PDV.value -> ItemFilter.FilterType.PDV
                else -> ItemFilter.FilterType.Unknown
            } == filter
        } != null
    }

    // Only the exact text "SHORT_SUPPLY" counts, with case taken into account.
    fun isShortSupply(): Boolean {
        return status == "SHORT_SUPPLY"
    }

    // Without a pizzaSetting, adds up the nested items' numeric_price and ignores their amounts.
    // With one, Min and Max use numeric_price, while Sum and Average use each item's own
    // calculatePrice, which includes its amount. Example: Average with flavors 30 and 40, each
    // with amount 1, gives 70 / 2 = 35.
    private fun calculateFlavorsPrice(): Double {
        return pizzaSetting?.let { setting ->
            if (PizzaSetting.CalculationType.Average == pizzaSetting?.calculationType() && items.filter { (it.amount ?: 0) > 0 }.isNullOrEmpty()) {
                return 0.0
            }
            val result = when (pizzaSetting?.calculationType()) {
                // With no nested items, minOrNull and maxOrNull return null, which becomes 0
                // below.
                PizzaSetting.CalculationType.Min -> items.map { it.numeric_price ?: 0.0 }.minOrNull()
                PizzaSetting.CalculationType.Sum -> items.sumOf { it.calculatePrice() }
                PizzaSetting.CalculationType.Average -> items.sumOf { it.calculatePrice() }.div(items.sumOf { it.amount?.toDouble() ?: 1.0 })
                PizzaSetting.CalculationType.Max -> items.map { it.numeric_price ?: 0.0 }.maxOrNull()
                else -> return 0.0
            }
            return result ?: 0.0
        } ?: items.sumOf { item -> item.numeric_price ?: 0.0 }
    }

    fun getAvailabilityText(): String {
        getAvailabilityMap().let { availability ->
            if (availability.isEmpty()) {
                return ""
            }

            val today = Calendar.getInstance()
            val currentDay = today.get(Calendar.DAY_OF_WEEK)

            // Calendar numbers weekdays from SUNDAY = 1 to SATURDAY = 7, so currentDay + 1 finds
            // tomorrow on every day except Saturday, which the Sunday branch covers.
            if (availability.containsKey(currentDay)) {
                return availability[currentDay].toString()
            } else if (availability.containsKey(currentDay + 1)) {
                val tomorrow = DeliveryApplication.getInstance().resources
                        .getString(R.string.tomorrow)
                        .toLowerCase()
                return "$tomorrow ${availability[currentDay + 1]}"
            } else if (currentDay == Calendar.SATURDAY && availability.containsKey(Calendar.SUNDAY)) {
                val nextSunday = DeliveryApplication.getInstance().resources
                        .getString(R.string.tomorrow)
                        .toLowerCase()
                return "$nextSunday ${availability[Calendar.SUNDAY]}"
            } else {
                // Picks the nearest later weekday this week, labelled with its weekday name.
                var nextDay = availability.keys.sorted().filter { it > currentDay }.firstOrNull()
                if (nextDay != null) {
                    return "${DateHelper.getWeekdayName(nextDay).toLowerCase()} ${availability[nextDay]}"
                }
                // Falls back to the map's first key in insertion order, which follows period start
                // order, so this is not always the earliest weekday.
                nextDay = availability.keys.firstOrNull()
                if (nextDay != null) {
                    return "${DateHelper.getWeekdayName(nextDay).toLowerCase()} ${availability[nextDay]}"
                }
                return ""
            }
        }
    }

    // The title joins amount and name with no separator. Option lines list the flavors, then
    // property summaries, then the observation.
    fun buildOrderSummary(isTakeaway: Boolean = false, calendar: Calendar? = null): OrderSummaryData {
        val baseTitle = "$amount$name"
        val basePrice = calculatePrice().formatPrice()
        val options = mutableListOf<String>()
        val uid = uid
        if (items.isNotEmpty()) {
            options.add("${DeliveryApplication.getInstance().resources.getString(R.string.flavors)}: ".plus(items.joinToString(", ") { "${it.amount}${it.name}" }))
        }

        // A property is summarised only when at least one of its options has an amount above zero;
        // a null amount counts as 1.
        options.addAll(properties.filter { item -> item.options?.count { (it.amount ?: 1) > 0 } ?: 0 > 0 }.mapNotNull { it.summary() })
        if (!comments.isNullOrBlank()) {
            options.add("${DeliveryApplication.getInstance().resources.getString(R.string.observation, comments)}")
        }
        // Checks errors in a set order: first the channel filter (Takeout for takeaway, otherwise
        // Delivery), then availability at the given time, then short supply. Only the first error
        // found is reported.
        var it = if (isTakeaway) {
            if (hasFilter(ItemFilter.FilterType.Takeout)) null else OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_TAKEOUT
        } else {
            if (hasFilter(ItemFilter.FilterType.Delivery)) null else OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_DELIVERY
        }
        if (it == null) {
            it = if (!isAvailableAt(calendar)) {
                OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_NOW
            } else if (isShortSupply()) {
                OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_STATUS
            } else null
        }
        return OrderSummaryData(
                title = baseTitle,
                price = basePrice,
                options = options.joinToString("\n"),
                uid = uid,
                error = it
        )
    }
}
