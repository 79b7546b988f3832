package com.ellenia.direto.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page of orders when the list is scrolled to its last row, unless one is on
 * its way or the last page came.
 */
class LastOrdersScrollListener(
    private val fragment: LastOrdersFragment,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val viewModel = fragment.viewModel
        // These flags keep each scroll event from asking for the same page again.
        if (viewModel.hasReachedEnd || viewModel.isLoadingPage) return
        // Fires on the last row, itemCount minus one; an empty list gives -1 >= -1 and asks too.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            // Set before the request, so events during it return early; only the view model can
            // clear it.
            viewModel.isLoadingPage = true
            viewModel.page++
            viewModel.requestLastOrders()
        }
    }
}
