/*
 * Callback that receives a view's current vertical scroll offset, scrollY.
 */
package com.ellenia.direto.interfaces

interface DeliveryScrollListener {
    fun onScroll(scrollY: Int)
}
