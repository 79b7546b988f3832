/*
 * Holds the small listener, observer, callback and runnable classes that MenuFragment registers,
 * each keeping a reference to the fragment and forwarding to its view model, adapter or views.
 * Observers map LiveData values onto the fragment: null or false values are mostly ignored, and
 * each adapter change is followed by notifyDataSetChanged, so the whole list redraws. The
 * runnables and lambdas reach the synthetic views with safe calls, since the fragment's view may
 * be gone when they run.
 */
package com.ellenia.direto.fragments

import android.view.Menu
import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.viewmodel.data.MenuAlertData
import com.ellenia.direto.viewmodel.data.MenuData
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.menu_fragment.*

// The listeners, observers and delayed steps of MenuFragment

internal class InsertAddressClickListener(private val fragment: MenuFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.viewModel.changeOrderType()
}

// The toolbar's arrow closes the store
internal class ToolbarNavigationClickListener(private val fragment: MenuFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.activity?.finish()
    }
}

internal class HasUnreadNotificationsObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    /**
     * Null counts as false, so the badge stays hidden until the value is true.
     */
    override fun onChanged(value: Boolean?) = fragment.manageUnreadNotificationBadge(value == true)
}

internal class AlertDataObserver(private val fragment: MenuFragment) : Observer<MenuAlertData> {
    override fun onChanged(value: MenuAlertData?) {
        value?.let { fragment.showAlertMessage(it) }
    }
}

// "More info" asked: the dialog opens once for each ask
internal class RefreshingObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        // Resets the flag first so the same true is not acted on twice, for example when an
        // observer attaches again and LiveData hands it the last value.
        if (value != true) return
        fragment.viewModel.refreshing.value = false
        fragment.showMoreInfoDialog()
    }
}

/**
 * Only true reacts; false or null leaves a shown error as it is.
 */
internal class StoreNotFoundObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        if (value == true) fragment.showConnectionError()
    }
}

internal class ToastMessageObserver(private val fragment: MenuFragment) : Observer<String> {
    /**
     * A null value shows nothing; each string becomes one snack bar.
     */
    override fun onChanged(value: String?) {
        value?.let { fragment.showSnackBar(it) }
    }
}

internal class HeaderObserver(private val fragment: MenuFragment) : Observer<MenuData.Header> {
    override fun onChanged(value: MenuData.Header?) {
        // The header goes onto the adapter even when null, and the whole list is redrawn.
        fragment.adapter.header = value
        fragment.adapter.notifyDataSetChanged()
    }
}

// A dismissed message leaves the menu
internal class UserMessageObserver(private val fragment: MenuFragment) : Observer<UserMessage> {
    override fun onChanged(value: UserMessage?) {
        // Null gives null just as a dismissed message does; any other message is wrapped in
        // MenuData.UserMessage for the adapter.
        fragment.adapter.userMessage = value?.takeIf { !it.dismissed }?.let { MenuData.UserMessage(it) }
        fragment.adapter.notifyDataSetChanged()
    }
}

internal class MenuItemsObserver(private val fragment: MenuFragment) : Observer<List<MenuData>> {
    override fun onChanged(value: List<MenuData>?) {
        // Null becomes an empty list, and loading ends only once the adapter holds the items,
        // pairing with the manageLoading(true) of LoadedObserver.
        fragment.adapter.menuItems = value.orEmpty()
        fragment.adapter.notifyDataSetChanged()
        fragment.manageLoading(false)
    }
}

internal class CategoryResultObserver(private val fragment: MenuFragment) : Observer<Long> {
    override fun onChanged(value: Long?) {
        value?.let { fragment.flashCategoryAtPosition(it) }
    }
}

internal class SelectedItemObserver(private val fragment: MenuFragment) : Observer<Item> {
    override fun onChanged(value: Item?) {
        value?.let { fragment.scrollAndClickOnItem(it) }
    }
}

internal class CartEmptyObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        // Only an empty cart closes the footer; false leaves it as it is.
        if (value == true) fragment.closeFreeDeliveryFooter()
    }
}

// The menu starts loading
internal class LoadedObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        // Only true starts loading; turning it off is left to MenuItemsObserver.
        if (value == true) fragment.manageLoading(true)
    }
}

// Set by the loyalty callout of the header: the loyalty program
internal class EmptyStateVisibleObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        // Without an activity nothing opens, even for true.
        val activity = fragment.activity ?: return
        if (value == true) FlutterHelper.getInstance().openLoyaltyProgram(activity, "menu")
    }
}

// Set by the refer-a-friend callout of the header
internal class ReloadEnabledObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        val activity = fragment.activity ?: return
        if (value == true) FlutterHelper.getInstance().openMemberGetMember(activity, "menu")
    }
}

// The store has promotions for the user: the store screen shows their tab
internal class ActionEnabledObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    /**
     * Null and false both pass false.
     */
    override fun onChanged(value: Boolean?) {
        (fragment.parentFragment as? StoreParentFragment)?.setPromotionsEnabled(value == true)
    }
}

// Applies the action to the options menu once it exists, once
internal class OptionsMenuCreatedSubscriber(private val action: (Menu) -> Unit) : OnNextSubscriber<Menu>() {
    override fun onNext(menu: Menu) {
        action(menu)
        // Unsubscribes after the first menu, so later emissions don't run the action again.
        unsubscribe()
    }
}

internal class AlertClickListener(private val fragment: MenuFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.hideAlert()
}

internal class HideAlertAction(private val fragment: MenuFragment) : () -> Unit {
    override fun invoke() {
        // Guards against the fragment's view being gone; an alert that is already hidden is left
        // alone.
        if (fragment.view != null && fragment.alert.visibility == View.VISIBLE) fragment.hideAlert()
    }
}

internal class HideAlertAnimationEnd(private val fragment: MenuFragment) : () -> Unit {
    override fun invoke() {
        // Safe call: the synthetic view is null once the fragment's view is gone.
        fragment.alert?.visibility = View.GONE
    }
}

internal class RetryConnectionAction(private val fragment: MenuFragment) : () -> Unit {
    /**
     * Retrying calls the view model's onLoadModels again.
     */
    override fun invoke() = fragment.viewModel.onLoadModels()
}

// A snackbar of the menu: the store screen's own give way
internal class SnackBarCallback(private val fragment: MenuFragment) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onShown(transientBottomBar: Snackbar?) {
        (fragment.parentFragment as? StoreParentFragment)?.onSnackbarShown()
    }
}

internal class ScrollAndClickRunnable(private val fragment: MenuFragment, private val item: Item) : Runnable {
    override fun run() = fragment.viewModel.openItem(item)
}

internal class CloseFooterRunnable(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        fragment.menuFooterTextLayout?.visibility = View.GONE
    }
}

internal class ManageLoadingAppBarEnd(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        // With the recycler and spinner runnables below, swaps the loading spinner for the app bar
        // and the menu list.
        fragment.appbar?.visibility = View.VISIBLE
    }
}

internal class ManageLoadingRecyclerEnd(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        fragment.menuRecyclerView?.visibility = View.VISIBLE
    }
}

internal class ManageLoadingSpinnerEnd(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        fragment.loading?.visibility = View.GONE
    }
}
