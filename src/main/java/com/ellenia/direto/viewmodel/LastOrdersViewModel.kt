/*
 * Pages through the logged-in user's past orders and keeps the shown rows in step with stored
 * order changes. init shows loading and asks for page 1, or shows the empty state when logged out.
 * Each page is added to all earlier orders, the whole list is regrouped into day dividers with
 * order rows, and the positions of the new rows are published. After each page, stored orders up
 * to page * 5 are watched, and matching rows get their status, label and comment patched in place.
 * The visibility fields hold View constants, and the error one is never set visible here.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.formatDate
import com.ellenia.direto.extensions.parseDate
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.mahaloPoke.R
import java.util.Calendar

class LastOrdersViewModel : BaseViewModel() {

    companion object

    val isLoadingVisible = MutableLiveData<Int>()
    val isEmptyVisible = MutableLiveData<Int>()
    val isErrorVisible = MutableLiveData<Int>()
    val isListVisible = MutableLiveData<Int>()
    val lastOrders = MutableLiveData<List<LastOrdersData>>()
    val orderIds = MediatorLiveData<List<Int>>()
    val dividerPositions = MutableLiveData<List<Int>>()
    val isOrderCancelled = MutableLiveData<Boolean>()

    private val orderRepository by lazy { OrderRepository() }

    /**
     * Every order loaded so far, across all pages, which is rebuilt into rows after each page.
     */
    private var orders = mutableListOf<Order>()
    /**
     * The last published rows. Divider positions and the index-based updates both refer to this
     * list.
     */
    private var items = listOf<LastOrdersData>()

    /**
     * Set when page 1 is empty or any page returns fewer than 5 orders.
     */
    var hasReachedEnd = false
    /**
     * Set while a page is asked for (LastOrdersScrollListener), cleared when it arrives.
     */
    var isLoadingPage = false
    /**
     * LastOrdersScrollListener advances it.
     */
    var page = 1

    init {
        isEmptyVisible.value = View.GONE
        isErrorVisible.value = View.GONE
        isLoadingVisible.value = View.VISIBLE
        isListVisible.value = View.GONE
        if (UserRepository.isLoggedIn()) {
            requestLastOrders()
        } else {
            showEmptyState()
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Records whether the activity started with this request code returned RESULT_OK.
            500 -> isOrderCancelled.value = resultCode == Activity.RESULT_OK
        }
    }

    fun requestLastOrders() {
        orderRepository.getLastOrders(page) { result ->
            result.orEmpty().also {
                // Only an empty first page means no orders at all. An empty later page adds
                // nothing but still shows the list.
                if (page == 1 && it.isEmpty()) {
                    hasReachedEnd = true
                    showEmptyState()
                } else {
                    if (it.isNotEmpty()) {
                        orders.addAll(it)
                        // All accumulated orders are regrouped, not just the new page, so a day
                        // divider can gain orders from a later page.
                        val lastOrdersItems = mapOrdersToLastOrdersData()
                        lastOrders.value = lastOrdersItems
                        dividerPositions.value =
                            if (items.isEmpty()) listOf()
                            else (items.size..lastOrdersItems.size - 1).toList()
                        items = lastOrdersItems
                    }
                    // A page holds 5 orders; a shorter one is the last
                    if (it.size < 5) hasReachedEnd = true
                    onRequestFinished()
                    // The watch limit is page * 5, for example 10 on page 2, which covers every
                    // order requested so far.
                    observeOrderIds()
                    showOrders()
                }
            }
        }
    }

    private fun showEmptyState() {
        isEmptyVisible.value = View.VISIBLE
        isErrorVisible.value = View.GONE
        isLoadingVisible.value = View.GONE
        isListVisible.value = View.GONE
    }

    /**
     * Keys are indices into items. Matching rows are changed in place, and the same list is
     * published again so observers redraw.
     */
    private fun updateOrderInfo(updates: Map<Int, Order>) {
        if (updates.isNotEmpty()) {
            updates.forEach { (index, order) ->
                (items[index] as? LastOrdersData.OrderInfo)?.apply {
                    status = order.getStatus()
                    // Scheduled orders show the waiting label instead of their own label, the same
                    // rule as in the row mapping.
                    statusLabel = if (order.getStatus() == BasicOrder.StatusType.Scheduled) app.getString(R.string.status_waiting) else order.getStatusLabel()
                    hasComment = order.hasComment()
                }
            }
            lastOrders.value = items
        }
    }

    private fun onRequestFinished() {
        isLoadingPage = false
    }

    private fun observeOrderIds() {
        // Each emitted order is matched to rows by orderId, and every matching index is collected
        // before one update.
        orderIds.addSource(orderRepository.orderDao().getIds(AppSettings.default.storeId, page * 5), Observer<List<Order>> { changedOrders ->
            val updates = mutableMapOf<Int, Order>()
            changedOrders?.forEach { order ->
                items.forEachIndexed { index, item ->
                    if (item is LastOrdersData.OrderInfo && item.orderId == order.orderId) updates[index] = order
                }
            }
            updateOrderInfo(updates)
        })
    }

    private fun mapOrdersToLastOrdersData(): List<LastOrdersData> {
        val data = mutableListOf<LastOrdersData>()
        // Orders grouped by the day of year and year of their date
        val groups = orders.groupBy { it.date()?.get(Calendar.DAY_OF_YEAR) to it.date()?.get(Calendar.YEAR) }
        val now = Calendar.getInstance()
        val dayOfYear = now.get(Calendar.DAY_OF_YEAR)
        val year = now.get(Calendar.YEAR)
        groups.forEach { (key, groupOrders) ->
            val sortedOrders = groupOrders.sortedByDescending { it.orderId }
            val calendar = sortedOrders.firstOrNull()?.date() ?: return@forEach
            val orderDayOfYear = key.first ?: return@forEach
            val orderYear = key.second ?: return@forEach
            // The difference ignores the year, so the year check follows. For example, day 45
            // against day 44 of the same year gives 1, which is shown as yesterday. Day 1 against
            // day 365 of the prior year fails the year check and uses the full date.
            val dayOfYearDiff = dayOfYear - orderDayOfYear
            val title = if (dayOfYearDiff in 0..1 && year == orderYear) {
                val dayLabel = if (dayOfYearDiff == 0) app.resources.getString(R.string.today) else app.resources.getString(R.string.yesterday)
                // The quoted part of the pattern is literal text, and the time is the newest
                // order's HH:mm.
                calendar.formatDate("'$dayLabel às' HH:mm") ?: ""
            } else calendar.formatDate("EEE, d MMM yyyy") ?: ""
            data.add(LastOrdersData.Divider(title))
            sortedOrders.forEach {
                // A null id becomes 0L and a null cancelled flag becomes false.
                data.add(LastOrdersData.OrderInfo(
                    it.orderId ?: 0L,
                    it.hasComment(),
                    it.getStatus(),
                    if (it.getStatus() == BasicOrder.StatusType.Scheduled) app.getString(R.string.status_waiting) else it.getStatusLabel(),
                    it.getCanceled() ?: false,
                    it.getPriceValue(),
                    it.getTakeout() == true,
                    it.address
                ))
            }
        }
        return data
    }

    private fun showOrders() {
        isEmptyVisible.value = View.GONE
        isErrorVisible.value = View.GONE
        isLoadingVisible.value = View.GONE
        isListVisible.value = View.VISIBLE
    }

    // A scheduled order counts on its scheduled day, any other on the day it was placed
    private fun Order.date(): Calendar? = getScheduledCalendar() ?: createdAt?.let { Calendar.getInstance().parseDate(it) }

}
