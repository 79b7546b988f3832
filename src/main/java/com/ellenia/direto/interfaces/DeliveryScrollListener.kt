package com.ellenia.direto.interfaces

// Told the vertical scroll position of a DeliveryScrollView whenever it scrolls
interface DeliveryScrollListener {
    fun onScroll(scrollY: Int)
}
