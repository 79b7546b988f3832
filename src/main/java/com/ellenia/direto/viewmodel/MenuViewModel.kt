/*
 * Drives a store menu screen: on creation it works out the active store from the launch extras or
 * the saved settings, then loads the store, notification count, user message, promotions and
 * categories and exposes them as LiveData for the screen to observe. Store values are written into
 * AppSettings.default before the later requests read the brand and store id from there. Four local
 * broadcast receivers are registered in onCreate, and several observers are attached to repository
 * LiveData with observeForever; onCleared detaches all of them, so onCreate is expected to run
 * before onCleared. Results from the item, address and schedule screens come back through
 * onActivityResult, matched by the companion request codes.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.fromHtml
import com.ellenia.direto.extensions.isValid
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.parse
import com.ellenia.direto.extensions.priceFormat
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.ItemFilter
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.NotificationsCount
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.CategoryRepository
import com.ellenia.direto.repositories.NotificationRepository
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserMessageRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.viewmodel.data.MenuAlertData
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.mahaloPoke.R
import java.util.Calendar

open class MenuViewModel : BaseViewModel() {

    /**
     * Request codes sent with navigateForResult and matched again in onActivityResult; a screen
     * that returns data has to be launched with its matching code.
     */
    companion object {
        const val REQUEST_CODE_BY_CATEGORY = 100
        const val REQUEST_CODE_BY_ITEM = 101
        const val REQUEST_CODE_BY_CHANGE_ADDRESS = 102
        const val REQUEST_CODE_BY_SET_SCHEDULE = 103
    }

    private val promotionsRepository: PromotionsRepository by lazy {
        PromotionsRepository()
    }

    private val notificationsRepository: NotificationRepository by lazy {
        NotificationRepository()
    }

    val userMessageRepository: UserMessageRepository by lazy {
        UserMessageRepository()
    }

    private val categoryRepository: CategoryRepository by lazy {
        CategoryRepository()
    }

    private val storeRepository: StoreRepository by lazy {
        StoreRepository()
    }

    val cartRepository: CartRepository by lazy {
        CartRepository()
    }

    private val addressRepository: AddressRepository by lazy {
        AddressRepository()
    }

    /**
     * Created on first access and reads AppSettings.default.storeId at that moment, so a later
     * change of the saved store id does not retarget it. The free-delivery observer and the
     * empty-cart observer share this one instance.
     */
    private val _cartLiveData: LiveData<Cart> by lazy {
        cartRepository.getCart(AppSettings.default.storeId)
    }

    /**
     * Same lazy rule: it is bound to whatever store id is saved when promotions are first
     * requested, which only happens after a store has loaded.
     */
    private val _promotionsLiveData: LiveData<Promotions> by lazy {
        promotionsRepository.getPromotions(AppSettings.default.storeId)
    }

    private val _userMessageLiveData: LiveData<UserMessage> by lazy {
        userMessageRepository.getUserMessage()
    }

    /**
     * Deep-link values from the launch extras; pageName "about" is used once in applyStoreSettings
     * and categoryId once after categories load, and each is then set back to null.
     */
    private var pageName: String? = null
    private var itemId: Long? = null
    private var categoryId: Long? = null

    /**
     * Kept so onCleared and the guards in observeFreeDelivery, requestUserMessage and
     * requestPromotions can tell whether an observer is attached; observeForever has no lifecycle
     * owner, so each one has to be removed by hand.
     */
    private var cartObserver: Observer<Cart>? = null
    private var cartEmptyObserver: Observer<Cart>? = null
    private var promotionsObserver: Observer<Promotions>? = null
    private var userMessageObserver: Observer<UserMessage>? = null

    /**
     * Last unfiltered category list from the server; filterMenu always starts from this list, not
     * from the menu currently shown.
     */
    var categories: CategoriesList? = null
    /**
     * Name of the item last opened, kept until that screen returns so the added-to-cart toast can
     * name it.
     */
    private var pendingItemName: String? = null
    /**
     * Local unread counter, set from the server and lowered by read-count broadcasts without
     * another request.
     */
    private var unreadCount: Int = 0
    @JvmField val footerBackgroundColor = MutableLiveData<Int>()
    @JvmField val progressVisible = MutableLiveData<Boolean>()
    @JvmField val footerText = MutableLiveData<CharSequence>()
    @JvmField val footerTextColor = MutableLiveData<Int>()
    @JvmField val footerVisible = MutableLiveData<Boolean>()
    val hasUnreadNotifications = MutableLiveData<Boolean>()
    val menuItems = MutableLiveData<List<MenuData>>()
    val alertData = MutableLiveData<MenuAlertData>()
    val userMessage = MutableLiveData<UserMessage>()
    val header = MutableLiveData<MenuData.Header>()
    val storeNotFound = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val actionEnabled = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()
    val emptyStateVisible = MutableLiveData<Boolean>()
    val reloadEnabled = MutableLiveData<Boolean>()
    @JvmField val cartEmpty = MutableLiveData<Boolean>()
    val categoryResult = MutableLiveData<Long>()
    val selectedItem = MutableLiveData<Item>()
    val cartEmptyVisible = MutableLiveData<Boolean>()
    val loaded = MutableLiveData<Boolean>()

    fun getCartLiveData(): LiveData<Cart> {
        return _cartLiveData
    }

    private fun getPromotionsLiveData(): LiveData<Promotions> {
        return _promotionsLiveData
    }

    private fun getUserMessageLiveData(): LiveData<UserMessage> {
        return _userMessageLiveData
    }

    /**
     * Registers the receivers before any loading starts. The extras decide the store: a Parcelable
     * store is applied at once, otherwise a non-zero id is fetched first, and each branch ends by
     * calling onLoadModels, even when the lookup returns null.
     */
    override fun onCreate(activity: Activity, extras: Bundle?) {
        this.loaded.postValue(true)

        val errorFeedbackFilter = IntentFilter()
        errorFeedbackFilter.addAction("ErrorFeedbackBroadcast")
        LocalBroadcastManager.getInstance(app).registerReceiver(errorFeedbackReceiver, errorFeedbackFilter)

        val cartUpdateFilter = IntentFilter()
        cartUpdateFilter.addAction(FlutterHelper.ChannelMethods.UpdateBadge.value)
        LocalBroadcastManager.getInstance(app).registerReceiver(cartUpdateReceiver, cartUpdateFilter)

        val voucherFilter = IntentFilter()
        voucherFilter.addAction("VoucherWasAppliedBroadcast")
        LocalBroadcastManager.getInstance(app).registerReceiver(voucherReceiver, voucherFilter)

        val rewardFilter = IntentFilter()
        rewardFilter.addAction(FlutterHelper.ChannelMethods.RedeemPrize.value)
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(rewardReceiver, rewardFilter)

        // Numeric extras count only when greater than zero; a missing key reads as 0 and leaves
        // the field null.
        if (!extras?.getString("page").isNullOrEmpty()) {
            pageName = extras?.getString("page")
        }
        if (extras?.getLong("item_id") ?: 0L > 0L) {
            this.itemId = extras?.getLong("item_id")
        }

        if (extras?.getLong("category_id") ?: 0L > 0L) {
            this.categoryId = extras?.getLong("category_id")
        }

        // A store passed in the extras takes priority over an id; only when extras is null does
        // the id come from settings.
        val storeParam: Store? = extras?.getParcelable("store")
        val storeId: Long = extras?.getLong("active_store") ?: AppSettings.default.storeId
        if (storeParam != null) {
            applyStoreSettings(storeParam)
            this.onLoadModels()
        } else if (storeId != 0L) {
            storeRepository.getStore(storeId).observeOnce {
                if (it != null) {
                    applyStoreSettings(it)
                }
                onLoadModels()
            }
        } else {
            onLoadModels()
        }

        cartEmptyObserver = Observer {//check cart empty to update visibility
            cartEmptyVisible.value = (it?.items == null)
        }

        getCartLiveData().observeForever(cartEmptyObserver!!)
    }

    /**
     * Does nothing, not even storeNotFound, when no brand is saved. A found store is applied again
     * and only then do the other four requests start; a null store only raises storeNotFound.
     */
    fun onLoadModels() {
        val brand = AppSettings.default.brand ?: return

        storeRepository.loadStore(brand) {
            if (it != null) {
                applyStoreSettings(it)
                header.postValue(MenuData.Header(it))
                loadNotificationsCount()
                requestUserMessage()
                requestPromotions(it)
                requestCategories()
            } else {
                storeNotFound.postValue(true)
            }
        }
    }

    /**
     * A response with null data shows the empty state instead of a menu.
     */
    private fun requestCategories() {
        val brand = AppSettings.default.brand ?: return
        categoryRepository.getCategories(brand, object : OnNextSubscriber<BaseResponse<CategoriesList>>() {
            override fun onNext(t: BaseResponse<CategoriesList>) {
                val categoriesList = t.data
                if (categoriesList != null) {
                    categories = categoriesList
                    buildMenuItems(categoriesList)
                    // When a deep-link category is pending and a category with that id exists, its
                    // id goes to categoryResult and the pending id is cleared so it is not applied
                    // again; an id with no match stays pending.
                    categoryId?.let { categoryId ->
                        if (categoryId > 0L) {
                            categoriesList.categories?.forEach { category ->
                                if (category.id == categoryId) {
                                    categoryResult.value = category.id
                                    this@MenuViewModel.categoryId = null
                                    return@forEach
                                }
                            }
                        }
                    }
                } else {
                    emptyStateVisible.value = true
                }
            }
        })
    }

    /**
     * Flattens the lists into section rows, each followed by its item rows. Featured items come
     * first under a section with id 0 and an empty title when they have no name; categories with
     * no items get no section. Example: 2 featured items plus categories A (3 items) and B (0
     * items) give 1+2+1+3 = 7 rows. Open so subclasses can build the rows differently.
     */
    protected open fun buildMenuItems(categoriesList: CategoriesList) {
        val menuData = mutableListOf<MenuData>()
        val featuredItems = categoriesList.featuredItems
        val categories = categoriesList.categories ?: listOf()
        if (featuredItems?.items?.isNotEmpty() == true) {
            val items = featuredItems?.items ?: listOf()
            val auxName = featuredItems?.name ?: ""
            menuData.add(MenuData.Category(0L, auxName))
            items.forEach { item ->
                menuData.add(MenuData.MenuItem(item))
            }
        }
        categories.forEach { category ->
            val items = category.items ?: listOf()
            if (items.isNotEmpty()) {
                menuData.add(MenuData.Category(category.id ?: 0L, category.name, category.description))
                items.forEach { item ->
                    menuData.add(MenuData.MenuItem(item))
                }
            }
        }
        this.menuItems.postValue(menuData)
    }

    /**
     * Logs the view, remembers the name for the toast in onActivityResult, and opens the item
     * screen for a result with code 101; a non-null pizzaSetting is passed to the intent factory
     * as isPizza.
     */
    fun openItem(item: Item) {
        analytics().logEvent("menu", "view_item")
        if (item.getFeaturedItemEnum() != null) {
            analytics().logEvent("item", "view_featured_item")
        }
        this.pendingItemName = item.name
        val isPizza = item.pizzaSetting != null
        val intent = IntentsFactory.createItemIntent(app, item, isPizza)
        navigateForResult.postValue(BaseViewModel.IntentForResult(intent, REQUEST_CODE_BY_ITEM, R.anim.bottom_up))
    }

    // The header's "set address": the address screen, whose answer comes back with code 102
    fun changeOrderType() {
        navigateForResult.value = IntentForResult(IntentsFactory.createAddressIntent(app), REQUEST_CODE_BY_CHANGE_ADDRESS)
    }

    // The footer's close icon: the free-delivery footer stops following the cart and goes away
    fun onClearCart() = removeCartObserver()

    /**
     * Detaches the free-delivery observer from the cart LiveData and sets cartEmpty to true
     * whether or not one was attached. Called from the footer's close icon and from the delayed
     * task once the minimum is reached.
     */
    fun removeCartObserver() {
        this.cartObserver?.let {
            getCartLiveData().removeObserver(it)
        }
        this.cartEmpty.postValue(true)
    }

    /**
     * Does nothing until categories have loaded; each filter starts from the stored full list, and
     * its result replaces the shown menu while categories itself is not reassigned.
     */
    fun filterMenu(type: ItemFilter.FilterType) {
        this.categories?.let { filtered ->
            buildMenuItems(filtered.getFiltered(type))
        }
    }

    /**
     * A schedule that parses to null is saved as 0L in place of a time; otherwise its time in
     * milliseconds is saved. onFinish runs from the repository callback in both cases, so callers
     * can chain work after the write.
     */
    private fun onGotSchedule(schedule: String?, onFinish: () -> Unit) {
        val now = Calendar.getInstance()
        val scheduled = now.parse(schedule)
        if (scheduled == null) {
            cartRepository.updateSchedule(AppSettings.default.storeId, 0L) { onFinish() }
            return
        }
        cartRepository.updateSchedule(AppSettings.default.storeId, scheduled.timeInMillis) { onFinish() }
    }

    /**
     * The address is saved only after the schedule update calls back, so the two writes run in
     * that order; a null address skips the save.
     */
    private fun onGotScheduleAndAddress(schedule: String?, address: Address?) {
        onGotSchedule(schedule) {
            if (address != null) {
                saveAddress(address)
            }
        }
    }

    private fun saveAddress(address: Address) {
        addressRepository.saveAddress(address, AppSettings.default.storeId)
    }

    /**
     * Writes the encoded name and store id into AppSettings.default only when the name is
     * non-empty and the id passes isValid, so otherwise the saved values stay. Then sets up the
     * free-delivery footer and, for an "about" deep link, opens that page once.
     */
    private fun applyStoreSettings(store: Store) {
        if (store.encodedName.isNotEmpty()) {
            AppSettings.default.storeEncoded = store.encodedName
        }

        if (store.storeId.isValid) {
            AppSettings.default.storeId = store.storeId
        }

        observeFreeDelivery(store)
        if (!pageName.isNullOrEmpty() && pageName == "about") {
            navigate.postValue(IntentsFactory.createAboutUsIntent(app))
            pageName = null
        }
    }

    /**
     * A positive minimum attaches one cart observer, guarded so the repeated calls from onCreate
     * and onLoadModels do not stack observers; a missing or zero minimum hides the progress bar
     * and detaches any observer.
     */
    private fun observeFreeDelivery(store: Store) {
        val freeDeliveryAmount = store.settings.freeDeliveryMinimum ?: 0.0
        if (freeDeliveryAmount > 0) {
            if (this.cartObserver != null) return
            this.progressVisible.postValue(true)
            this.cartObserver = Observer { cart ->
                val minimum = freeDeliveryAmount
                val cartValue = cart?.subtotal ?: 0.0
                manageFreeDeliveryFooter(minimum, cartValue)
            }
            getCartLiveData().observeForever(this.cartObserver!!)
        } else {
            this.progressVisible.postValue(false)
            val observer = this.cartObserver ?: return
            getCartLiveData().removeObserver(observer)
            this.cartObserver = null
        }
    }

    /**
     * Picks one of three footer states from the cart subtotal. Example with minimum 30.0: subtotal
     * 0 shows the minimum-order text with 30.0 formatted; 12.5 shows the remaining-value text with
     * 17.5; 30.0 or more shows the attained text in white on light green, sets footerVisible false
     * at once and schedules removeCartObserver. Writes use value, so this has to run on the main
     * thread, where the cart observer is called.
     */
    private fun manageFreeDeliveryFooter(minimum: Double, cart: Double) {
        val footerText: CharSequence
        val footerBackgroundColor: Int
        val footerTextColor: Int
        val footerVisible: Boolean

        // Reached means a non-zero subtotal that is not below the minimum, so a subtotal exactly
        // equal to the minimum counts.
        if (cart != 0.0 && !(cart - minimum < 0.0)) {
            footerBackgroundColor = ContextCompat.getColor(app, R.color.light_green)
            footerTextColor = ContextCompat.getColor(app, R.color.white)
            footerText = app.getString(R.string.free_delivery_attained).fromHtml()
            // hide the footer a few seconds after free delivery is reached
            Handler().postDelayed({ removeCartObserver() }, 3000)
            footerVisible = false
        } else {
            val text: String = if (cart == 0.0) {
                app.getString(R.string.free_delivery_minimum_order, minimum.priceFormat())
            } else {
                val value = minimum - cart
                app.getString(R.string.free_delivery_remaining_value, value.priceFormat())
            }
            footerText = text.fromHtml()
            footerBackgroundColor = ContextCompat.getColor(app, R.color.white)
            footerTextColor = ContextCompat.getColor(app, R.color.black)
            footerVisible = true
        }

        this.footerBackgroundColor.value = footerBackgroundColor
        this.footerTextColor.value = footerTextColor
        this.footerText.value = footerText
        this.footerVisible.value = footerVisible
    }

    /**
     * Skips silently without a brand. A response with no data leaves the flag unchanged, a missing
     * unread field counts as 0, and an error hides the indicator.
     */
    private fun loadNotificationsCount() {
        val brand = AppSettings.default.brand ?: return
        notificationsRepository.getNotificationsCount(brand, object : OnNextSubscriber<BaseResponse<NotificationsCount>>() {
            override fun onNext(t: BaseResponse<NotificationsCount>) {
                t.data?.also {
                    unreadCount = it.unread ?: 0
                    hasUnreadNotifications.postValue(unreadCount > 0)
                }
            }

            override fun onError(e: Throwable) {
                hasUnreadNotifications.postValue(false)
            }
        })
    }

    /**
     * Guarded so repeated store loads attach only one observer; each later emission of the user
     * message is copied to userMessage.
     */
    private fun requestUserMessage() {
        if (userMessageObserver != null) return
        userMessageObserver = Observer {
            this.userMessage.value = it
        }
        getUserMessageLiveData().observeForever(userMessageObserver!!)
    }

    /**
     * Guarded the same way; the store passed on the first call is the one checked on every later
     * promotions emission, and actionEnabled becomes null when the promotions value is null.
     */
    private fun requestPromotions(store: Store) {
        if (promotionsObserver != null) return
        promotionsObserver = Observer {
            this.actionEnabled.value = it?.hasPromotionIn(store)
        }
        getPromotionsLiveData().observeForever(promotionsObserver!!)
    }

    /**
     * Handles four request codes and ignores any other; every branch acts only on RESULT_OK.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_BY_CATEGORY -> {
                if (resultCode != Activity.RESULT_OK) return
                // A missing extra reads as 0; the id is posted only when it passes isValid.
                val categoryId = data?.getLongExtra("resultCategory", 0L)
                if (categoryId.isValid)
                    this.categoryResult.postValue(categoryId)
            }
            REQUEST_CODE_BY_ITEM -> {
                if (resultCode == Activity.RESULT_OK) {
                    this.toastMessage.value = app.getString(R.string.added_to_cart, this.pendingItemName)
                    this.pendingItemName = null
                    // When this is the search subclass, an added item also sets an empty result
                    // intent on finishWithResult.
                    if (this is SearchMenuViewModel) {
                        this.finishWithResult.value = Intent()
                    }
                }
            }
            REQUEST_CODE_BY_SET_SCHEDULE -> {
                // Both extras are optional; a null schedule is saved as 0L by onGotSchedule and a
                // null address is not saved.
                val address = data?.getParcelableExtra<Address?>("resultAddress")
                val schedule: String? = data?.getStringExtra("resultSchedule")
                if (resultCode == Activity.RESULT_OK) {
                    onGotScheduleAndAddress(schedule, address)
                }
            }
            REQUEST_CODE_BY_CHANGE_ADDRESS -> {
                val address = data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)
                if (resultCode == Activity.RESULT_OK && address != null) {
                    saveAddress(address)
                }
            }
        }
    }

    /**
     * Detaches every observeForever observer, then unregisters each receiver from the same
     * LocalBroadcastManager instance it was registered with in onCreate.
     */
    override fun onCleared() {
        cartObserver?.let {
            getCartLiveData().removeObserver(it)
        }

        cartEmptyObserver?.let {
            getCartLiveData().removeObserver(it)
        }

        promotionsObserver?.let {
            getPromotionsLiveData().removeObserver(it)
        }

        userMessageObserver?.let {
            getUserMessageLiveData().removeObserver(it)
        }

        LocalBroadcastManager.getInstance(app).unregisterReceiver(voucherReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(errorFeedbackReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(cartUpdateReceiver)
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).unregisterReceiver(rewardReceiver)
    }

    /**
     * Unregisters itself on its first broadcast, so only the first voucher notice after onCreate
     * raises an alert.
     */
    private val voucherReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(this)

            showVoucherApplied(intent)
        }
    }

    /**
     * Same one-shot rule: only the first error feedback after onCreate is shown.
     */
    private val errorFeedbackReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(this)

            showErrorMessage(intent)
        }
    }

    /**
     * Stays registered until onCleared, unlike the two receivers above.
     */
    private val cartUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            updateNotificationsCount(intent)
        }
    }

    private val rewardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            showRewardApplied()
        }
    }

    /**
     * Shows nothing when the intent, the voucher or its discount label is missing; otherwise the
     * alert uses the brand colour from settings.
     */
    private fun showVoucherApplied(intent: Intent?) {
        val voucher = intent?.getParcelableExtra<Voucher?>("VoucherParam")
        val voucherDescription = voucher?.getDiscountLabel() ?: return

        this.alertData.value =
            MenuAlertData(app.getString(R.string.discount_was_applied_to_your_cart, voucherDescription),
                    app.getString(R.string.close_your_order_to_use_it),
                    AppSettings.default.color)
    }

    /**
     * Falls back to the generic error text when no message extra is sent, and always uses the
     * warning red.
     */
    private fun showErrorMessage(intent: Intent?) {
        this.alertData.value =
            MenuAlertData(intent?.getStringExtra("MessageParam") ?: app.getString(R.string.generic_error),
                    app.getString(R.string.please_try_again_later),
                    ContextCompat.getColor(app, R.color.red_warning))
    }

    /**
     * Subtracts the read count carried by the broadcast and clamps at zero, e.g. 5 unread and 7
     * read gives -2, stored as 0, so the flag turns false. A null intent reloads the count from
     * the server instead.
     */
    private fun updateNotificationsCount(intent: Intent?) {
        if (intent != null) {
            val readCount = intent.getIntExtra(FlutterHelper.BroadcastParams.ReadNotifications.value, 0)
            unreadCount -= readCount
            if (unreadCount < 0) {
                unreadCount = 0
            }
            hasUnreadNotifications.postValue(unreadCount > 0)
        } else {
            loadNotificationsCount()
        }
    }

    /**
     * Takes no data from the broadcast: the text is fixed and coloured with the brand colour.
     */
    private fun showRewardApplied() {
        this.alertData.value =
            MenuAlertData(app.getString(R.string.reward_applied),
                    app.getString(R.string.reward_applied_to_your_cart),
                    AppSettings.default.color)
    }
}
