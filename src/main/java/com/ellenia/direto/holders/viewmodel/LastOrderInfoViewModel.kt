/*
 * Turns one LastOrdersData.OrderInfo into LiveData values for an order row, computing every value
 * once in init. The status picks an icon and a tint colour. The tint defaults to
 * AppSettings.default.color and is changed for finished and failed orders. Values come from app,
 * provided by BaseViewModel.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.mahaloPoke.R

class LastOrderInfoViewModel(val orderInfo: LastOrdersData.OrderInfo, val ordersViewModel: LastOrdersViewModel): BaseViewModel() {

    val orderNumber = MutableLiveData<String>()
    val statusText = MutableLiveData<String>()
    val totalPrice = MutableLiveData<String>()
    val deliveryAddress = MutableLiveData<String>()
    val statusIcon = MutableLiveData<Drawable>()
    val orderFlag = MutableLiveData<Boolean>()

    init {
        // The order number is turned into a string and placed into the order_number string
        // resource.
        this.orderNumber.value = app.getString(R.string.order_number, orderInfo.number.toString())
        this.totalPrice.value = orderInfo.price.formatPrice()
        // The status text depends only on takeout, not on the order's status.
        this.statusText.value = if (orderInfo.takeout) app.resources.getString(R.string.pick_up_at_the_store) else app.resources.getString(R.string.delivery)
        this.deliveryAddress.value = orderInfo.address
        this.orderFlag.value = orderInfo.flag

        var imagePath: Int? = null
        // This default tint stays in use for Waiting, Scheduled, Hidden, Approved and InTransit.
        var statusColor =  AppSettings.default.color

        when (orderInfo.status) {
            BasicOrder.StatusType.Waiting, BasicOrder.StatusType.Scheduled, BasicOrder.StatusType.Hidden -> imagePath = R.drawable.ic_clock_white
            BasicOrder.StatusType.Approved -> imagePath = R.drawable.ic_fire
            // The same InTransit status shows a store icon for takeout orders and a motorcycle
            // icon for delivery.
            BasicOrder.StatusType.InTransit -> imagePath = if (orderInfo.takeout) R.drawable.ic_store_status else R.drawable.ic_motorcycle
            BasicOrder.StatusType.Done -> {
                imagePath = R.drawable.ic_check_circle_outline
                statusColor = ContextCompat.getColor(app, R.color.black)
            }
            BasicOrder.StatusType.Rejected, BasicOrder.StatusType.Canceled -> {
                imagePath = R.drawable.ic_info_red
                statusColor = ContextCompat.getColor(app, R.color.red)
            }
            else -> { }
        }

        // If no icon was chosen, or the drawable cannot be loaded, statusIcon never gets a value
        // and observers see null.
        imagePath?.let { path ->
            ContextCompat.getDrawable(app, path)?.let {
                // The drawable is tinted with statusColor, so a Done order gets the check icon in
                // black.
                statusIcon.value = DrawableHelper.tint(it, statusColor)
            }
        }
    }
}
