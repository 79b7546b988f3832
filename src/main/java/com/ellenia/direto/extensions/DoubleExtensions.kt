package com.ellenia.direto.extensions

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.mahaloPoke.R
import java.text.NumberFormat
import java.util.Locale

/**
 * The locale for reais, with a comma before the decimals and dots between thousands.
 */
private val BRAZIL = Locale("pt", "BR")

// Prices are shown in Brazilian reais ("R$ 12,50"); a null price shows as zero
fun Double?.formatPrice(): String = NumberFormat.getCurrencyInstance(BRAZIL).format(this ?: 0.0)

/**
 * Every name below formats the same way as formatPrice.
 */
fun Double?.toCurrency(): String = formatPrice()

fun Double?.toCurrencyString(): String = formatPrice()

fun Double?.priceFormat(): String = formatPrice()

fun Double?.toPriceString(): String = formatPrice()

fun Double?.currency(): String = formatPrice()

fun Double?.formatCurrency(): String = formatPrice()

// A rate given in percent, up to two decimals: 1.99 shows as "1,99%", 10.0 as "10%"
fun Double.toPercent(): String = NumberFormat.getNumberInstance(BRAZIL).apply { maximumFractionDigits = 2 }.format(this) + "%"

// A distance in metres: up to 1000 m in metres, above that in kilometres, with one decimal
fun Double.formatDistance(): String {
    val resources = DeliveryApplication.getInstance().resources
    // Exactly 1000 stays in metres, and 1500 gives 1.5 km. String.format uses the default locale,
    // so the decimal sign follows the device and may be a dot or a comma.
    return if (this > 1000) resources.getString(R.string.x_kilometers, String.format("%.1f", this / 1000))
    else resources.getString(R.string.x_meters, String.format("%.1f", this))
}
