/*
 * Builds the content of an item error sheet and relays the user's choice to the screen underneath.
 * onCreate reads one parcelable from the bundle and uses its action type (None when absent) to
 * choose each text. These are a heading, a message, a primary and a secondary action label, and a
 * dismiss label, which are packed with the colour, type, extra and availableAt into one View
 * value. Taps call action, secondaryAction or refuseProductsUpdateOnReorder. Each stores a lambda
 * in parentAction for the observing parent to run against an ItemErrorDialogParentInterface.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.setBold
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.mahaloPoke.R

class ItemErrorDialogViewModel : BaseViewModel() {

    companion object

    val view = MutableLiveData<ItemErrorData.View>()
    // The answer for the screen under the sheet, handed on once
    val parentAction = MutableLiveData<((ItemErrorDialogParentInterface) -> Unit)?>()

    override fun onCreate(activity: Activity, data: Bundle?) {
        // With no bundle or key, viewModelData is null, so every safe call below falls back and
        // the sheet shows the None texts.
        val viewModelData = data?.getParcelable<ItemErrorData.ViewModel>("view_model_data")
        val actionType = viewModelData?.actionType ?: ActionType.None
        val availableAt = viewModelData?.availableAt ?: ""
        view.value = ItemErrorData.View(
            when (actionType) {
                ActionType.SetAddress -> app.resources.getString(R.string.we_need_your_address_to_verify_if_we_can_deliver_your_order)
                // storeIsOpen picks between the store being open but taking only scheduled orders,
                // and the store being closed.
                ActionType.SetSchedule ->
                    if (viewModelData?.storeIsOpen == true) app.resources.getString(R.string.we_are_only_accepting_scheduled_orders)
                    else app.resources.getString(R.string.our_store_is_closed_at_the_moment)
                ActionType.SeeBusinessHours -> app.resources.getString(R.string.our_store_is_closed_at_the_moment)
                ActionType.ItemUnavailable ->
                    if (viewModelData?.hasScheduling == true) app.resources.getString(R.string.item_unavailable_in_schedule_time)
                    else app.resources.getString(R.string.item_unavailable_this_time)
                ActionType.None -> app.resources.getString(R.string.we_are_not_attending_at_the_moment)
            },
            when (actionType) {
                // TextUtils.concat keeps spans, so the bolded store address stays bold on the line
                // below the intro text.
                ActionType.SetAddress -> TextUtils.concat(app.resources.getString(R.string.our_store_is_in), "\n", viewModelData?.storeAddress?.setBold())
                ActionType.SetSchedule ->
                    if (viewModelData?.storeIsOpen == true) app.resources.getString(R.string.our_store_only_work_with_scheduled_orders_you_need_to_schedule_to_order)
                    else app.resources.getString(R.string.do_not_worry_you_can_schedule_your_order_for_later)
                ActionType.SeeBusinessHours ->
                    if (viewModelData?.nextBusinessHour.isNullOrEmpty())
                        app.resources.getString(R.string.but_in_the_meantime_now_feel_free_to_check_our_products)
                    else TextUtils.concat(app.resources.getString(R.string.we_will_open_at, viewModelData?.nextBusinessHour).setBold(), "\n", app.resources.getString(R.string.but_in_the_meantime_now_feel_free_to_check_our_products))
                ActionType.ItemUnavailable ->
                    if (viewModelData?.canSchedule == true) {
                        // viewModelData is non-null here because canSchedule == true could not
                        // hold for null, so no safe call is needed.
                        if (viewModelData.hasScheduling) app.resources.getString(R.string.schedule_your_order_to_an_available_time_and_try_again)
                        else app.resources.getString(R.string.do_not_worry_it_will_be_available_at, availableAt)
                    } else app.resources.getString(R.string.do_not_worry_you_can_still_check_our_products)
                ActionType.None -> app.resources.getString(R.string.do_not_worry_you_can_still_check_our_products)
            },
            viewModelData?.placeholders ?: mapOf<Int, CharSequence>(),
            when (actionType) {
                ActionType.SetAddress -> app.resources.getString(R.string.inform_address)
                ActionType.SetSchedule -> app.resources.getString(R.string.schedule_order)
                ActionType.SeeBusinessHours -> app.resources.getString(R.string.see_business_hours)
                // For an unavailable item the action label is empty when scheduling is not
                // possible. When scheduling is possible, it reads as a schedule change if one is
                // already set, else as a new schedule.
                ActionType.ItemUnavailable ->
                    if (viewModelData?.canSchedule == true)
                        if (viewModelData.hasScheduling) app.resources.getString(R.string.change_schedule)
                        else app.resources.getString(R.string.schedule_order) else ""
                else -> ""
            },
            when (actionType) {
                // A secondary label appears only for SetAddress when takeout is offered, and is
                // empty in every other case.
                ActionType.SetAddress -> if (viewModelData?.hasTakeout == true) app.resources.getString(R.string.prefer_takeout) else ""
                else -> ""
            },
            viewModelData?.buttonText ?: when (actionType) {
                // Used only when the data gives no buttonText. Types that offer an action get a
                // "not now" label, and purely informational ones get an acknowledgement.
                ActionType.None,
                ActionType.SeeBusinessHours -> app.resources.getString(R.string.ok_got_it)
                ActionType.SetAddress,
                ActionType.SetSchedule -> app.resources.getString(R.string.not_now)
                ActionType.ItemUnavailable ->
                    if (viewModelData?.canSchedule == true) app.resources.getString(R.string.not_now)
                    else app.resources.getString(R.string.ok_got_it)
            },
            viewModelData?.colorRes ?: AppSettings.default.color,
            actionType,
            viewModelData?.extra,
            availableAt
        )
    }

    /**
     * A null type does nothing. Otherwise the parent's callback is deferred until an observer runs
     * the stored lambda.
     */
    fun action(actionType: ActionType?) {
        actionType ?: return
        parentAction.value = { it.onItemErrorAction(actionType) }
    }

    fun secondaryAction(actionType: ActionType?) {
        actionType ?: return
        // This has the same flow as action, but is routed to the parent's takeout address handler.
        parentAction.value = { it.handleTakeoutAddress(actionType) }
    }

    // Cancelling a sheet opened for a cart item hands that item back to be removed
    fun refuseProductsUpdateOnReorder(): ItemErrorDialogViewModel {
        // The extra comes from the View built in onCreate. Before onCreate has run it is null and
        // null is passed on.
        val extra = view.value?.extra
        parentAction.value = { it.onItemErrorRemove(extra) }
        // Returning this lets a caller chain then after the parent action is stored.
        return this
    }

    /**
     * Runs the block at once. It adds nothing but ordering within a chain such as
     * refuseProductsUpdateOnReorder().then { ... }.
     */
    fun then(block: () -> Unit) = block()

    /**
     * None is also the fallback when the bundle carries no data.
     */
    enum class ActionType {
        SetAddress,
        SetSchedule,
        SeeBusinessHours,
        ItemUnavailable,
        None
    }

}
