package com.ellenia.direto.fragments

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.presenters.ApplyStoreColors
import com.ellenia.direto.presenters.ShowAgeAlert
import com.ellenia.direto.presenters.StoreParentPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LoyaltyProgramSnackBarData
import com.ellenia.direto.widgets.CustomSnackBar
import com.ellenia.direto.widgets.LastOrderSnackBar
import com.ellenia.direto.widgets.LoyaltyProgramSnackBar
import com.ellenia.mahaloPoke.R

/**
 * The store screen: the tab fragments (menu, orders, profile, promotions, cart, sign-in) under a
 * bottom bar in the store's colour, with the age alert and the last-order and loyalty snackbars.
 * Only the tabs that fit the user show: orders and profile once signed in, sign-in until then,
 * promotions while the store has some.
 */
class StoreParentFragment : BasePresenterFragment() {

    /**
     * A bottom-bar entry. An alwaysVisible one shows to everyone; index is its place in the bar,
     * -1 while it is hidden.
     */
    class NavigationItemInfo(val key: String, val item: AHBottomNavigationItem, val fragment: Fragment, val alwaysVisible: Boolean = false) {
        /**
         * refreshTabs sets it for every item, visible or not; lookups by key read it to select a
         * tab.
         */
        var index: Int = -1
    }

    // The age alert, kept so that it is built once
    var dialog: Dialog? = null

    /**
     * Set in initViews, and reading it earlier throws. An item's key is also the tag its fragment
     * is added under.
     */
    lateinit var navigationItems: Map<String, NavigationItemInfo>
        private set

    /**
     * The shown items in bar order: a bar position is an index into this list.
     */
    private var visibleItems = listOf<NavigationItemInfo>()
    private var promotionsEnabled = false
    /**
     * The store's own snackbars now up, so that all can be dismissed at once.
     */
    private val snackBars = ArrayList<CustomSnackBar>()

    // Logins in the sign-in tab are announced by "broadcast_login" (Facebook's by it alone): the
    // store refreshes as after an e-mail login
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshCart()
        }
    }

    /**
     * Looked up on each use, so it works only while the view exists.
     */
    private val tabBar: AHBottomNavigation
        get() = requireView().findViewById(R.id.storeParentTabBar)

    val currentTabSelected: Int
        get() = tabBar.currentItem

    val promotionsTabIndex: Int
        get() = navigationItems["promotions"]?.index ?: -1

    override val anchorView: View?
        get() = view?.findViewById(R.id.storeParentCoordinator)

    // A back press goes to the open tab first, then back to the menu
    override val isRetainable: Boolean
        get() {
            // With no tab at the bar's position the press is not kept.
            val current = visibleItems.getOrNull(currentTabSelected) ?: return false
            val tab = current.fragment as? NavigationTabInterface
            // An open tooltip is closed first; only when there is none does the tab's own back
            // handling run.
            if (tab?.dismissToolTip() == true || tab?.onBackPressed() == true) return true
            if (current.key == "menu") return false
            selectMenuTab()
            return true
        }

    override fun createPresenter(): BasePresenter<BaseView> = StoreParentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.store_parent_fragment, container, false)

    override fun onStart() {
        super.onStart()
        // Registered only while started, so logins made while stopped are not heard here.
        LocalBroadcastManager.getInstance(appActivity).registerReceiver(loginReceiver, IntentFilter("broadcast_login"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(appActivity).unregisterReceiver(loginReceiver)
        super.onStop()
    }

    override fun initViews() {
        // The items come first, since the listener and refreshTabs both read them.
        navigationItems = NavigationItemsProvider(this)()
        // A false from openTab refuses the tab.
        tabBar.setOnTabSelectedListener { position, wasSelected -> openTab(position, wasSelected) }
        ApplyStoreColors(this)
        refreshTabs()
    }

    /**
     * Rebuilds the bar for the user now signed in or out, staying on the open tab while it shows.
     */
    fun refreshTabs() {
        // Taken before visibleItems is replaced, since the bar's position indexes the old list.
        val current = visibleItems.getOrNull(tabBar.currentItem)
        val loggedIn = UserRepository.isLoggedIn()
        // alwaysVisible wins over every rule below.
        visibleItems = navigationItems.values.filter {
            it.alwaysVisible || when (it.key) {
                "promotions" -> promotionsEnabled
                "authentication" -> !loggedIn
                else -> loggedIn
            }
        }
        // Hidden items get -1, since indexOf finds nothing.
        navigationItems.values.forEach { it.index = visibleItems.indexOf(it) }
        tabBar.removeAllItems()
        tabBar.addItems(visibleItems.map { it.item })
        // Example: signed in with profile at position 2, then signed out; profile is hidden at -1,
        // so the bar goes to 0.
        selectTab(current?.index?.takeIf { it >= 0 } ?: 0)
    }

    fun setPromotionsEnabled(enabled: Boolean) {
        // An unchanged value skips the rebuild, which would reset the bar.
        if (promotionsEnabled == enabled) return
        promotionsEnabled = enabled
        refreshTabs()
    }

    private fun openTab(position: Int, wasSelected: Boolean): Boolean {
        // A position past the visible items is refused.
        val info = visibleItems.getOrNull(position) ?: return false
        val tab = info.fragment as? NavigationTabInterface
        // A tab that says it cannot be selected leaves the bar where it was.
        if (tab?.isTabSelectable() == false) return false
        // A tap on the tab already showing goes to that tab instead of a new transaction.
        if (wasSelected && info.fragment.isAdded && !info.fragment.isHidden) {
            tab?.onTabReselected()
            return true
        }
        val transaction = childFragmentManager.beginTransaction()
        // The others are hidden, not removed, so each keeps its state.
        navigationItems.values.filter { it !== info && it.fragment.isAdded }.forEach {
            transaction.hide(it.fragment)
            it.fragment.userVisibleHint = false
        }
        if (info.fragment.isAdded) {
            transaction.show(info.fragment)
        } else {
            // Added under its key, the tag tab() looks up after a recreation.
            transaction.add(R.id.storeParentContainer, info.fragment, info.key)
        }
        // Once the tab is in place: it is told, and the promotions tab shows its news
        transaction.runOnCommit {
            tab?.onTabSelected()
            tab?.refreshPromotions()
        }
        transaction.commit()
        // Set at once, before the commit has run.
        info.fragment.userVisibleHint = true
        return true
    }

    fun selectTab(index: Int) {
        tabBar.setCurrentItem(index)
    }

    fun selectMenuTab() {
        // Position 0 when there is no menu item at all.
        selectTab(navigationItems["menu"]?.index ?: 0)
    }

    fun selectCartTab() {
        // Does nothing while the cart is hidden or absent.
        navigationItems["cart"]?.index?.takeIf { it >= 0 }?.let { selectTab(it) }
    }

    fun showMenu() = selectMenuTab()

    // The cart changed hands (sign-in or out): the bar and the cart follow the user now
    fun refreshCart() {
        // The bar first, so the cart's visibility is settled before the cart refreshes.
        refreshTabs()
        (navigationItems["cart"]?.fragment?.takeIf { it.isAdded } as? NavigationTabInterface)?.refresh()
    }

    fun showAgeAlert() {
        // ShowAgeAlert runs first; the dialog then shows only when set and not already up, so
        // calling again does not stack it.
        ShowAgeAlert(this)
        dialog?.takeIf { !it.isShowing }?.show()
    }

    fun showLastOrder(order: Order) {
        // Without a context, a coordinator or an order id nothing is shown.
        val context = context ?: return
        val coordinator = anchorView ?: return
        val orderId = order.orderId ?: return
        val openOrder: (Long) -> Unit = { id ->
            startActivity(IntentsFactory.createOrderSingleIntent(context, id, AppSettings.default.storeEncoded, false))
        }
        // Earlier snackbars, loyalty ones included, go first, so one last-order bar shows at a
        // time.
        dismissSnackBars()
        LastOrderSnackBar(context, openOrder, orderId, order.getTakeout() == true, order.getStatus(), order.getStatusLabel(), coordinator)
            .also { snackBars.add(it) }
            .show()
    }

    fun showLoyaltyProgramSnackBar(data: LoyaltyProgramSnackBarData) {
        val context = context ?: return
        val coordinator = anchorView ?: return
        // Added on top of those showing; only showLastOrder clears first.
        LoyaltyProgramSnackBar(context, data, coordinator).also { snackBars.add(it) }.show()
    }

    // Another screen shows its own snackbar: the store's give way
    fun onSnackbarShown() = dismissSnackBars()

    fun dismissSnackBars() {
        // Cleared after dismissing, so dismissed bars are not held.
        snackBars.forEach { it.dismiss() }
        snackBars.clear()
    }

    companion object {
        // The menu tab's title
        fun getTitleOf(fragment: StoreParentFragment): String = fragment.getString(R.string.home)
    }
}

// The tab fragments; after a recreation, the ones the fragment manager restored
private fun StoreParentFragment.tab(key: String, create: () -> Fragment): Fragment =
    childFragmentManager.findFragmentByTag(key) ?: create()

/**
 * The key here must be the item's key, or a new fragment stands in for the restored one.
 */
internal fun openMenu(parent: StoreParentFragment) = parent.tab("menu") { MenuFragment() }

internal fun openOrders(parent: StoreParentFragment) = parent.tab("my_orders") { LastOrdersFragment() }

internal fun openProfile(parent: StoreParentFragment) = parent.tab("my_profile") { ProfileFragment() }

internal fun openPromotions(parent: StoreParentFragment) = parent.tab("promotions") { PromotionsFragment() }

// The cart gets the store's extras: voucher, drop-off and the address to deliver to
internal fun openCart(parent: StoreParentFragment) = parent.tab("cart") { ReviewOrderFragment().apply { arguments = parent.arguments } }

internal fun openAuthentication(parent: StoreParentFragment) = parent.tab("authentication") { AuthenticationFragment() }

/**
 * The user read the age alert: it stays away from this store for a while (AppSettings).
 */
internal object AgeAlertOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Keyed by store id, so dismissing one store's alert leaves the others'; the flag is set
        // for the running app too.
        AppPreferences.getInstance().putLong("dismissed_age_warning_${AppSettings.default.storeId}", System.currentTimeMillis())
        AppSettings.default.ageWarningDismissed = true
    }
}
