/*
 * Turns one order's status into observable fields for a status screen: title, description, tinted
 * icon, progress and action flags, pickup address, and text labels for the status-bar steps.
 * Construction runs updateStatus with the given status, and callers can run it again with later
 * statuses. Each run calls setUpStatusBar and then applyStatus, which picks one state setter by
 * status type. Each setter posts title, description, icon, showActions and showProgress, unless
 * its drawable fails to load. Most fields use postValue, so observers see them after a main-thread
 * hop, while addressText is set directly.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.observe
import com.ellenia.direto.extensions.toCleanStringOrNull
import com.ellenia.direto.extensions.withColor
import com.ellenia.direto.extensions.withSize
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.repositories.TextRepository
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.mahaloPoke.R

/**
 * The constructor status is read only once, by init, and later updates come only through
 * updateStatus.
 */
class OrderStatusViewModel(private val orderStatus: OrderData.OrderStatus) : BaseViewModel() {
    val statusType = MutableLiveData<BasicOrder.StatusType>()
    val icon = MutableLiveData<Drawable>()
    val title = MutableLiveData<CharSequence>()
    val description = MutableLiveData<CharSequence>()
    val addressText = MutableLiveData<String>()
    val iconResId = MutableLiveData<Int>()

    val inTransitStatus = MutableLiveData<String>()
    val preparingStatus = MutableLiveData<String>()
    val waitingStatus = MutableLiveData<String>()
    val showProgress = MutableLiveData<Boolean>()
    val showActions = MutableLiveData<Boolean>()

    /**
     * Empty until init runs, then null whenever the status carries no coordinate.
     */
    var latitude: String? = ""

    var longitude: String? = ""

    /**
     * Created on the first getTextRepository call, which happens during init, and reused by every
     * later updateStatus.
     */
    private val textRepositoryLazy = lazy { TextRepository() }

    fun updateStatus(status: OrderData.OrderStatus?) {
        // A null status changes nothing, so every field keeps its last value.
        if(status == null) return
        setUpStatusBar(status.isTakeOut)
        latitude = status.latitude?.toString()
        longitude = status.longitude?.toString()
        statusType.postValue(status.status)
        applyStatus(status.status, status.reason, status.time, status.address, status.isFutureOrder, status.isTakeOut, status.isOnline)
    }

    /**
     * This block must stay below the property declarations, because initializers run in source
     * order. Moved higher, it would reach the LiveData fields and textRepositoryLazy before they
     * are assigned.
     */
    init {
        updateStatus(orderStatus)
    }


    private fun getTextRepository(): TextRepository {
        return textRepositoryLazy.value
    }



    /**
     * Returns null for a null or empty time. Otherwise it builds three gray parts: a 14sp label
     * line, an 18sp time line, then a blank line and a 12sp reference note. isFuture is checked
     * first, so a scheduled takeout order still gets the scheduled label.
     */
    private fun buildTimeText(time: String?, isFuture: Boolean, isTakeOut: Boolean): CharSequence? {
        if(time.isNullOrEmpty()) return null
        val color = ContextCompat.getColor(app, R.color.warmGray)
        val label = when {
            isFuture -> app.resources.getString(R.string.order_scheduled_for)
            isTakeOut -> app.resources.getString(R.string.takeout_estimated_time)
            else -> app.resources.getString(R.string.delivery_estimated_time)
        }
        val labelText = label.withColor(color).withSize(14f)
        val timeText = time.toCleanStringOrNull()?.withColor(color)?.withSize(18f)
        val referenceText = app.resources.getString(R.string.estimated_time_only_for_reference)
            .withColor(color).withSize(12f)
        return TextUtils.concat(labelText, "\n", timeText, "\n\n", referenceText)
    }

    private fun setUpStatusBar(isTakeOut: Boolean) {
        iconResId.postValue(if(isTakeOut) R.drawable.ic_store_status else R.drawable.ic_motorcycle)
        // Each call adds another observation of the repository result, so repeated updateStatus
        // calls stack observers. Any missing key falls back to a bundled string resource.
        observe(getTextRepository().getTexts(listOf(Text.Keys.InTransit, Text.Keys.IsBeingPrepared, Text.Keys.WaitingApproval))) {
            // For takeout, the repository text is ignored and the ready-for-takeout string is
            // always used.
            inTransitStatus.postValue(if(isTakeOut) app.resources.getString(R.string.status_ready_for_takeout) else it?.get(Text.Keys.InTransit.key) ?: app.resources.getString(R.string.on_the_way_status))
            waitingStatus.postValue(it?.get(Text.Keys.WaitingApproval.key) ?: app.resources.getString(R.string.status_waiting))
            preparingStatus.postValue(it?.get(Text.Keys.IsBeingPrepared.key) ?: app.resources.getString(R.string.status_approved))
        }
    }

    private fun applyStatus(status: BasicOrder.StatusType, reason: String?, time: String?, address: Address?, isFuture: Boolean, isTakeOut: Boolean, isOnline: Boolean) {
        // false when a takeout address is shown
        val actions = if (address != null && isTakeOut) {
            // Set with value rather than postValue, so this path must run on the main thread. When
            // no takeout address is present, addressText keeps whatever it held before.
            addressText.value = address.formattedAddress
            false
        } else {
            true
        }

        // Statuses not listed here, such as a newly placed order, fall through to the success
        // state. The last three setters post actions.not(), so showActions is true only when a
        // takeout address was shown.
        when(status) {
            BasicOrder.StatusType.Canceled -> setCanceledState(isOnline)
            BasicOrder.StatusType.Rejected -> setRejectedState(isOnline, reason)
            BasicOrder.StatusType.Done -> setDoneState(isTakeOut)
            BasicOrder.StatusType.InTransit -> setInTransitState(time, isFuture, isTakeOut, actions)
            BasicOrder.StatusType.Approved -> setApprovedState(time, isFuture, isTakeOut, actions)
            else -> setSuccessState(time, isFuture, actions)
        }

    }

    private fun setCanceledState(isOnline: Boolean) {
        // If the drawable can't be loaded, nothing is posted and the previous state stays visible.
        val icon = ContextCompat.getDrawable(app, R.drawable.ic_info) ?: return
        val redColor = ContextCompat.getColor(app, R.color.red)
        val grayColor = ContextCompat.getColor(app, R.color.warmGray)
        // Online orders add the sentence saying the charge will be canceled, joined to the
        // description with a space.
        val bodyText = if(isOnline) {
            val sentence01 = app.resources.getString(R.string.order_canceled_description)
            val sentence02 = app.resources.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled)
            TextUtils.concat(sentence01, " ", sentence02)
        } else app.resources.getString(R.string.order_canceled_description)
       title.postValue(app.resources.getString(R.string.canceled_order).withColor(redColor))
       this.icon.postValue(DrawableHelper.tint(icon, redColor))
       description.postValue(bodyText.withColor(grayColor))
       showActions.postValue(false)
       showProgress.postValue(false)
    }

    private fun setRejectedState(isOnline: Boolean, reason: String?) {
        val icon = ContextCompat.getDrawable(app, R.drawable.ic_info) ?: return
        val redColor = ContextCompat.getColor(app, R.color.red)
        val grayColor = ContextCompat.getColor(app, R.color.warmGray)

        // A non-empty reason gives header, blank line, then the reason uncolored, with the charge
        // footer added for online orders. With no reason, an online order gets only the footer and
        // an offline one gets a null description.
        val bodyText = when {
            !reason.isNullOrEmpty() -> {
                val headerText = app.resources.getString(R.string.at_the_moment_your_order_can_not_be_fulfilled_for_the_following_reason).withColor(grayColor)
                if (isOnline) {
                    val footerText = app.resources.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled).withColor(grayColor)
                    TextUtils.concat(headerText, "\n\n", reason, "\n\n", footerText)
                } else {
                    TextUtils.concat(headerText, "\n\n", reason)
                }
            }
            isOnline -> app.resources.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled).withColor(grayColor)
            else -> null
        }

        title.postValue(app.resources.getString(R.string.rejected_order).withColor(redColor))
        this.icon.postValue(DrawableHelper.tint(icon, redColor))
        description.postValue(bodyText)
        showActions.postValue(false)
        showProgress.postValue(false)
    }

    private fun setDoneState(isTakeOut: Boolean) {
        val icon = ContextCompat.getDrawable(app, R.drawable.ic_check_circle_outline) ?: return
        val greenColor = ContextCompat.getColor(app, R.color.green)

        // The title stays uncolored here, unlike the red titles of the canceled and rejected
        // states.
        title.postValue(if(isTakeOut) app.resources.getString(R.string.your_order_was_withdrawn) else app.resources.getString(R.string.your_order_was_delivered))
        description.postValue(null)
        this.icon.postValue(DrawableHelper.tint(icon, greenColor))
        showActions.postValue(false)
        showProgress.postValue(false)
    }

    private fun setInTransitState(time: String?, isFuture: Boolean, isTakeOut: Boolean, actions: Boolean) {
        title.postValue(if(isTakeOut) app.resources.getString(R.string.takeout_order) else app.resources.getString(R.string.on_the_way_order))
        // Takeout orders in transit show no time text. Delivery orders get the estimated or
        // scheduled time.
        description.postValue(if (isTakeOut) null else buildTimeText(time, isFuture, isTakeOut))
        icon.postValue(null)
        showActions.postValue(actions.not())
        showProgress.postValue(true)
    }

    private fun setApprovedState(time: String?, isFuture: Boolean, isTakeOut: Boolean, actions: Boolean) {
        title.postValue(if(isFuture) app.resources.getString(R.string.scheduled_order_single) else app.resources.getString(R.string.approved_order))
        description.postValue(buildTimeText(time, isFuture, isTakeOut))
        icon.postValue(null)
        showActions.postValue(actions.not())
        showProgress.postValue(true)
    }

    private fun setSuccessState(time: String?, isFuture: Boolean, actions: Boolean) {
        title.postValue(if(isFuture) app.resources.getString(R.string.scheduled_order_single) else app.resources.getString(R.string.success_order))
        // The time is shown only for future orders, and isTakeOut is passed as false. Since
        // isFuture is then true, the label is always the scheduled one.
        description.postValue(if (isFuture) buildTimeText(time, isFuture, false) else null)
        icon.postValue(null)
        showActions.postValue(actions.not())
        showProgress.postValue(true)
    }


}
