package com.ellenia.direto.extensions

import java.text.NumberFormat
import java.util.Locale

// Prices are shown in Brazilian reais ("R$ 12,50"); a null price shows as zero
fun Double?.formatPrice(): String = NumberFormat.getCurrencyInstance(Locale("pt", "BR")).format(this ?: 0.0)

fun Double?.toCurrency(): String = formatPrice()

fun Double.toCurrencyString(): String = formatPrice()
