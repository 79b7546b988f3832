/*
 * Shows the store's menu as a scrolling list bound to MenuViewModel, under a toolbar whose
 * background, elevation and title fade in as the first row scrolls away. setupViews registers one
 * observer per view-model LiveData, and each observer is handed this fragment. The internal
 * methods are entry points that other classes in the same module can call to show alerts,
 * snackbars, loading transitions and scroll jumps. The options menu is pushed into a
 * BehaviorSubject, so a badge update can be requested before or after the menu exists. The adapter
 * and layout manager are lazy and belong to the fragment, so they survive view recreation while
 * the RecyclerView does not.
 */
package com.ellenia.direto.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.adapters.MenuAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.databinding.MenuFragmentBinding
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.fragmentAnalytics
import com.ellenia.direto.extensions.isVisible
import com.ellenia.direto.extensions.onAnimationEnd
import com.ellenia.direto.extensions.runDelayed
import com.ellenia.direto.extensions.setBackgroundCompat
import com.ellenia.direto.extensions.setElevationCompat
import com.ellenia.direto.extensions.viewModelAnalytics
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.AnimationHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.direto.viewmodel.data.MenuAlertData
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.direto.widgets.ConnectionErrorSnackBar
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.menu_fragment.*

import rx.subjects.BehaviorSubject

class MenuFragment : BaseFragment<MenuViewModel, MenuFragmentBinding>(), NavigationTabInterface {

    override fun getViewModelClass() = MenuViewModel::class.java
    override fun getLayoutId() = R.layout.menu_fragment

    private var connectionErrorSnackBar: ConnectionErrorSnackBar? = null

    /**
     * Built on first access, which happens in onViewCreated after the base class has made
     * viewModel available, and then reused for every later view.
     */
    internal val adapter: MenuAdapter by lazy { MenuAdapter(viewModel) }
    /**
     * Created once per fragment and handed to each new RecyclerView.
     */
    internal val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }

    /**
     * A BehaviorSubject replays the latest menu to each new subscriber. A badge request that
     * arrives after onCreateOptionsMenu is applied at once, and one that arrives earlier waits
     * until the menu is emitted.
     */
    private val optionsMenuSubject: BehaviorSubject<Menu> = BehaviorSubject.create()

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        menuRecyclerView.layoutManager = layoutManager
        menuRecyclerView.adapter = adapter
        menuRecyclerView.addOnScrollListener(scrollListener)
        iv_insert_address.setOnClickListener(InsertAddressClickListener(this))

        // Starts fully transparent, with no elevation and no title, which matches a list scrolled
        // to the top.
        updateToolbarAppearance(0f)
        val backArrow = ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_chevron_bottom)
        val typedValue = TypedValue()
        // resolveAttribute returns true only when the theme defines actionBarSize. For example,
        // 56dp at a density of 3 gives 168 px, so the list gets a top margin of -168.
        if (activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, typedValue, true) == true) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                resources.displayMetrics
            )
            // Lets the list start underneath the transparent toolbar.
            (menuRecyclerView?.layoutParams as? CoordinatorLayout.LayoutParams)?.topMargin = -actionBarHeight
        }
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = backArrow
        toolbar.setNavigationOnClickListener(ToolbarNavigationClickListener(this))

        setHasOptionsMenu(true)
        // Calls the listener by hand so the toolbar and the address bar match the list's current
        // offset before any user scroll.
        scrollListener.onScrolled(menuRecyclerView, 0, 0)
    }

    override fun onDestroyView() {
        // The layout manager outlives the view, so it is detached before the view goes away.
        menuRecyclerView?.layoutManager = null
        super.onDestroyView()
    }

    /**
     * Each observe call uses this fragment as the LifecycleOwner, so updates are delivered only
     * while the fragment is at least started. The binding also receives the view model for layout
     * expressions.
     */
    override fun setupViews() {
        with(viewModel) {
            hasUnreadNotifications.observe(this@MenuFragment, HasUnreadNotificationsObserver(this@MenuFragment))
            alertData.observe(this@MenuFragment, AlertDataObserver(this@MenuFragment))
            refreshing.observe(this@MenuFragment, RefreshingObserver(this@MenuFragment))
            storeNotFound.observe(this@MenuFragment, StoreNotFoundObserver(this@MenuFragment))
            toastMessage.observe(this@MenuFragment, ToastMessageObserver(this@MenuFragment))
            header.observe(this@MenuFragment, HeaderObserver(this@MenuFragment))
            userMessage.observe(this@MenuFragment, UserMessageObserver(this@MenuFragment))
            menuItems.observe(this@MenuFragment, MenuItemsObserver(this@MenuFragment))
            categoryResult.observe(this@MenuFragment, CategoryResultObserver(this@MenuFragment))
            selectedItem.observe(this@MenuFragment, SelectedItemObserver(this@MenuFragment))
            cartEmpty.observe(this@MenuFragment, CartEmptyObserver(this@MenuFragment))
            loaded.observe(this@MenuFragment, LoadedObserver(this@MenuFragment))
            emptyStateVisible.observe(this@MenuFragment, EmptyStateVisibleObserver(this@MenuFragment))
            reloadEnabled.observe(this@MenuFragment, ReloadEnabledObserver(this@MenuFragment))
            actionEnabled.observe(this@MenuFragment, ActionEnabledObserver(this@MenuFragment))
        }

        binding.viewModel = viewModel
    }

    /**
     * Branches never start activities here. They set the view model's navigate or
     * navigateForResult LiveData, and "more info" only sets refreshing. An unmatched id, or
     * delivery areas with the feature off, changes nothing, and the result is always whatever the
     * superclass returns.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        viewModel.run {
            when (item.itemId) {
                R.id.about_us -> {
                    viewModelAnalytics.trackEvent("view_more", "about")
                    navigate.value = IntentsFactory.createAboutUsIntent(BaseViewModel.app)
                }
                R.id.notifications -> {
                    navigate.value = IntentsFactory.createPromotionsIntent(BaseViewModel.app)
                }
                R.id.search -> {
                    viewModelAnalytics.trackEvent("menu", "search")
                    val intent = IntentsFactory.createSearchMenuIntent(
                        BaseViewModel.app,
                        categories?.categoryList ?: emptyList()
                    )

                    // The search result comes back with request code REQUEST_CODE_BY_CATEGORY,
                    // which the result handling matches.
                    navigateForResult.value = BaseViewModel.IntentForResult(intent, MenuViewModel.REQUEST_CODE_BY_CATEGORY)
                }
                R.id.more_info -> {
                    viewModelAnalytics.trackEvent("view_more", "info")
                    refreshing.value = true
                }
                R.id.other_stores -> {
                    viewModelAnalytics.trackEvent("view_more", "stores")
                    navigate.value = IntentsFactory.createBrandIntent(BaseViewModel.app, true)
                }
                R.id.delivery_areas -> {
                    viewModelAnalytics.trackEvent("view_more", "delivery_areas")
                    if (BaseViewModel.app.isDeliveryAreaEnabled) {
                        navigate.value = IntentsFactory.createDeliveryFeesMapIntent(BaseViewModel.app)
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Both items are forced visible. When the store is empty, "more info" moves into the overflow
     * and "other stores" appears there too. The menu is emitted only after these changes.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        fragmentAnalytics.trackEvent("menu", "view_more")
        inflater.inflate(R.menu.store_menu, menu)
        menu.findItem(R.id.more_info)?.setVisible(true)
        menu.findItem(R.id.about_us)?.setVisible(true)
        if (AppSettings.default.storeEmpty) {
            menu.findItem(R.id.more_info)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            menu.findItem(R.id.other_stores)?.setVisible(true)
            menu.findItem(R.id.other_stores)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }

        optionsMenuSubject.onNext(menu)
    }

    override fun onTabSelected() {
        trackLoyaltyDisplay()
    }

    /**
     * Takes a progress from 0 to 1 and scales both the background alpha and the elevation by it.
     * For example, 0.5 gives an alpha of 127 (255 × 0.5, truncated) and half the toolbar_elevation
     * dimension. The title appears only at exactly 1f.
     */
    private fun updateToolbarAppearance(pxToScrollProgress: Float) {
        val defaultColor = AppSettings.default.color
        val background = ColorDrawable(defaultColor)
        background.alpha = (255 * pxToScrollProgress).toInt()
        appbar.setBackgroundCompat(background)
        appbar.setElevationCompat(
            resources.getDimensionPixelSize(R.dimen.toolbar_elevation) * pxToScrollProgress
        )
        val title = if (pxToScrollProgress == 1f) {
            getString(R.string.home)
        } else {
            ""
        }
        toolbar.title = title
    }

    /**
     * Deferred through runWhenViewCreated, and logged only when a header has been loaded and it
     * carries loyalty text.
     */
    private fun trackLoyaltyDisplay() {
        runWhenViewCreated {
            viewModel.header.value?.let {
                if (it.loyaltyText != null) {
                    fragmentAnalytics.trackEvent("loyalty", "menu_display")
                }
            }
        }
    }

    override fun isBottomNavigationVisible(): Boolean = false

    /**
     * Finishing the host activity means going back from the store screen will not return to this
     * menu.
     */
    internal fun openStoreAndFinish() {
        startActivity(IntentsFactory.createStoreIntent(appCompatActivity, null))
        activity?.finish()
    }

    /**
     * Returns without doing anything if the fragment is detached or the drawable cannot be loaded.
     * Otherwise it subscribes to the menu subject so the icon is applied whenever the menu is
     * available.
     */
    internal fun manageUnreadNotificationBadge(hasUnreadNotifications: Boolean) {
        val context = context ?: return
        val drawableId = if (hasUnreadNotifications) {
            R.drawable.ic_notifications_with_unread_badge
        } else {
            R.drawable.ic_notifications
        }
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return

        optionsMenuSubject.subscribe(OptionsMenuCreatedSubscriber(ManageUnreadNotificationBadgeAction(drawable)))
    }

    /**
     * Fills in and slides in the banner, makes it clickable, and schedules HideAlertAction to run
     * after 10 seconds.
     */
    internal fun showAlertMessage(alertData: MenuAlertData) {
        alert.visibility = View.VISIBLE
        titleText.text = alertData.title
        subtitleText.text = alertData.subtitle
        alert.setBackgroundCompat(ColorDrawable(alertData.background))
        alert.setOnClickListener(AlertClickListener(this))

        val animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_top)
        alert.startAnimation(animation)
        runDelayed(10000L, HideAlertAction(this))
    }

    internal fun showMoreInfoDialog() {
        // Returns quietly when there is no host activity or the factory does not produce a
        // MoreInfoDialogFragment.
        val supportFragmentManager = activity?.supportFragmentManager ?: return
        val fragment = (supportFragmentManager
            .fragmentFactory
            .instantiate(
                requireContext().classLoader,
                MoreInfoDialogFragment::class.java.name
            )
                as? MoreInfoDialogFragment) ?: return

        fragment.show(supportFragmentManager, fragment.tag)
    }

    internal fun showConnectionError() {
        // Without a context no snackbar is built and the field keeps its previous value. Otherwise
        // the new snackbar replaces the stored one before it is shown.
        val connectionErrorSnackBar = context?.let { safeContext ->
            ConnectionErrorSnackBar(
                safeContext,
                coordinatorLayout,
                RetryConnectionAction(this)
            )
        } ?: return
        this.connectionErrorSnackBar = connectionErrorSnackBar
        connectionErrorSnackBar.show()
    }

    internal fun showSnackBar(message: String) {
        // The NonSwipeAbleSnackBar behavior replaces the default one, and SnackBarCallback is
        // attached before the snackbar is shown.
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
            .setBehavior(NonSwipeAbleSnackBar())
            .addCallback(SnackBarCallback(this))
            .show()
    }

    internal fun flashCategoryAtPosition(categoryId: Long) {
        // Looks only at category rows. An unknown id gives -1, and then nothing scrolls or
        // flashes.
        val categoryPosition = adapter.items.indexOfFirst {
            it is MenuData.Category && it.id == categoryId
        }
        if (categoryPosition != -1) {
            // Jumps straight to the row, and the flash runnable is posted 300 ms later on the
            // RecyclerView.
            layoutManager.scrollToPosition(categoryPosition)
            menuRecyclerView.postDelayed(FlashCategoryAtPositionRunnable(this, categoryPosition), 300L)
        }
    }

    internal fun scrollAndClickOnItem(menuItem: Item) {
        // A null itemId, or no menu row whose item has that id, leaves the list untouched.
        // Otherwise it jumps to the row and posts ScrollAndClickRunnable 300 ms later.
        menuItem.itemId?.let { itemId ->
            val itemPosition = adapter.items.indexOfFirst {
                it is MenuData.MenuItem && it.item.itemId == itemId
            }
            if (itemPosition != -1) {
                layoutManager.scrollToPosition(itemPosition)
                menuRecyclerView.postDelayed(ScrollAndClickRunnable(this, menuItem), 300L)
            }
        }
    }

    internal fun closeFreeDeliveryFooter() {
        // Animates only a footer that is present and visible, sliding it 160 px down before
        // CloseFooterRunnable runs at the end.
        if (menuFooterTextLayout?.isVisible() == true) {
            menuFooterTextLayout
                ?.animate()
                ?.translationY(160f)
                ?.withEndAction(CloseFooterRunnable(this))
        }
    }

    /**
     * While loading, the list and app bar are removed and the spinner shown. When loading ends
     * with animations on, the spinner fades out over 500 ms while the app bar and list wait 500 ms
     * and then fade in over 250 ms, so they appear as the spinner finishes.
     */
    internal fun manageLoading(isLoading: Boolean) {
        if (isLoading) {
            menuRecyclerView.visibility = View.GONE
            appbar.visibility = View.GONE
            loading.visibility = View.VISIBLE
        } else {
            trackLoyaltyDisplay()
            // When the fragment is detached, this early return skips every visibility change
            // below.
            val context = context ?: return
            // A system animation scale of 0 would make the fades jump, so visibility is switched
            // directly instead.
            if (AnimationHelper.getAnimationScale(context) != 0f) {
                appbar
                    .animate()
                    .alpha(1.0f)
                    .setDuration(250)
                    .setStartDelay(500)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction(ManageLoadingAppBarEnd(this))
                    .start()

                menuRecyclerView
                    .animate()
                    .alpha(1.0f)
                    .setDuration(250)
                    .setStartDelay(500)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction(ManageLoadingRecyclerEnd(this))
                    .start()

                loading
                    .animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction(ManageLoadingSpinnerEnd(this))
                    .start()
            } else {
                appbar?.visibility = View.VISIBLE
                menuRecyclerView?.visibility = View.VISIBLE
                loading?.visibility = View.GONE
            }
        }
    }

    /**
     * The slide-out animation's end callback is set before the animation starts.
     */
    internal fun hideAlert() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_from_top)
        animation.onAnimationEnd(HideAlertAnimationEnd(this))
        alert.startAnimation(animation)
    }

    // Fades the toolbar in and slides the address bar away while the first item scrolls out.
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        // The toolbar and address bar are interpolated only while row 0 is still the first visible
        // row. For example, if 180.dpToPx() gives 360 and the offset is 90, the progress is 0.25,
        // the toolbar alpha is 63, and the address bar is translated by 0.75 of its height. Past
        // row 0, the toolbar is fully opaque and the address bar sits at 0.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The cast assumes the RecyclerView keeps the LinearLayoutManager assigned in
            // onViewCreated.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                if (recyclerView.computeVerticalScrollOffset() > 0) {
                    val scrollThresholdPx = 180.dpToPx()
                    val progress = recyclerView.computeVerticalScrollOffset().toFloat() / scrollThresholdPx
                    // Clamps to the range 0 to 1, so scrolling past the threshold does not exceed
                    // full opacity.
                    val pxToScrollProgress = when {
                        progress > 1 -> 1f
                        progress < 0 -> 0f
                        else -> progress
                    }
                    updateToolbarAppearance(pxToScrollProgress)
                    moveInsertAddress(1 - pxToScrollProgress)
                } else {
                    updateToolbarAppearance(0F)
                    moveInsertAddress(1F)
                }
            } else {
                updateToolbarAppearance(1F)
                moveInsertAddress(0F)
            }
        }
    }

    /**
     * The offset is the view's height times the given fraction. A value of 1 shifts it down by its
     * full height, and 0 puts it back at its laid-out position.
     */
    private fun moveInsertAddress(remainingToScrollProgress: Float) {
        insertAddress.translationY =
            (insertAddress.height * remainingToScrollProgress)
    }
}
