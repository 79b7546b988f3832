/*
 * Shows a list of past orders and keeps a RecyclerView adapter in step with LiveData streams from
 * LastOrdersViewModel. setupViews subscribes to four streams, tied to the fragment's lifecycle: a
 * full list replacement, positions to remove, positions to redraw, and a cancellation flag that
 * switches the parent StoreParentFragment to its cart tab. onViewCreated attaches the adapter and
 * a scroll listener to the list, then tints the toolbar, bell and menu button. The adapter is
 * built lazily on first use, from whatever viewModel holds at that moment.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.LastOrdersAdapter
import com.ellenia.direto.databinding.LastOrdersFragmentBinding
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.last_orders_fragment.*

class LastOrdersFragment : BaseFragment<LastOrdersViewModel, LastOrdersFragmentBinding>() {
    override fun getViewModelClass(): Class<LastOrdersViewModel> = LastOrdersViewModel::class.java
    override fun getLayoutId(): Int = R.layout.last_orders_fragment
    private val adapter: LastOrdersAdapter by lazy {
        LastOrdersAdapter(viewModel)
    }

    override fun setupViews() {
        binding.viewModel = viewModel
        viewModel.lastOrders.observe(this, Observer { setOrders(it) })
        viewModel.orderIds.observe(this, Observer { onItemsRemoved(it) })
        viewModel.dividerPositions.observe(this, Observer { onItemsChanged(it) })
        viewModel.isOrderCancelled.observe(this, Observer<Boolean> { tabChange ->
            if (tabChange) {
                (parentFragment as? StoreParentFragment)?.selectCartTab()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(activity)

        lastOrdersRecyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = this@LastOrdersFragment.adapter
            // The scroll listener receives the same layout manager that was just set on the list.
            addOnScrollListener(LastOrdersScrollListener(this@LastOrdersFragment, linearLayoutManager))
        }

        toolbar.setBackgroundColor(AppSettings.default.color)
        // If the fragment has no context or the drawable cannot be loaded, the method returns
        // here, so the bell, the menu button tint and its click listener are never set.
        val bellDrawable = ContextCompat.getDrawable(context ?: return, R.drawable.ic_bell)
                ?: return

        toolbar_bell.setImageDrawable(DrawableHelper
                .tint(bellDrawable))

        menuButton.applyColor(AppSettings.default.color)

        menuButton.setOnClickListener(EmptyViewClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Builds one wrapper view model per entry in the same order, with null for any other subtype,
    // so viewModels and items line up by index; for example [Divider, OrderInfo] becomes
    // [LastOrderDividerViewModel, LastOrderInfoViewModel].
    private fun setOrders(list: List<LastOrdersData>) {
        adapter.apply {
            viewModels = list.map {
                when (it) {
                    is LastOrdersData.Divider -> LastOrderDividerViewModel(it)
                    is LastOrdersData.OrderInfo -> LastOrderInfoViewModel(it, ordersViewModel)
                    else -> null
                }
            }.toMutableList()

            // viewModels is assigned first and items second.
            items = list
        }
    }

    // Applies removals one at a time in the order given. The bound is re-read from adapter.items
    // before each removal, so it reflects any earlier removals in the same list. A null or empty
    // list does nothing.
    private fun onItemsRemoved(indexes: List<Int>?) {
        indexes?.let { list ->
            if (list.isNotEmpty()) {
                list.forEach { index ->
                    if (index < adapter.items.size) {
                        adapter.removeItemAt(index)
                    }
                }
            }
        }
    }

    // A null or empty list redraws the whole list. Otherwise only in-range positions are
    // redrawn.
    private fun onItemsChanged(indexes: List<Int>?) {
        if (indexes.isNullOrEmpty()) {
            adapter.clearItems()
        } else {
            indexes.forEach { index ->
                if (index < adapter.items.size) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }
}
