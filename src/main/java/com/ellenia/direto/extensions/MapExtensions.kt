package com.ellenia.direto.extensions

// Values to keys; of equal values the last key stays
fun <K, V> Map<K, V>.inverted(): Map<V, K> = entries.associate { (key, value) -> value to key }
