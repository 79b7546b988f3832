/*
 * Keeps the review screen in step with the stored cart of the current store. A cart LiveData
 * observed from onViewCreated feeds onCartChanged, which first settles the voucher's applied flag
 * and then redraws the screen through showCart. Edits to the cart go through updateCart, which
 * loads, changes and saves the cart, and the redraw is left to the cart observer. The store and
 * loyalty lookups each call loadCart when they finish, so the screen reflects their answers. A
 * delivery address is checked by the server before its returned copy is saved, and when
 * shouldGoToPayment is set, that save resumes onAboutToGoToPayment.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.tracker
import com.ellenia.direto.fragments.ItemDeletedResultAction
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragment.PaymentPreference
import com.ellenia.direto.fragments.ToolbarSetupAction
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BusinessHoursResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.ReviewOrderViewModel
import com.ellenia.mahaloPoke.R
import java.util.Calendar
import rx.Subscriber

/**
 * The cart tab: follows the current store's cart and shows its rows, totals, address, schedule
 * and promotion; loads the store, its hours and upsell items; keeps what the user changes here
 * (address, schedule, notes, invoice document, voucher or reward) in the cart; and takes the
 * user on to payment.
 */
class ReviewOrderPresenter : SimplePresenter<ReviewOrderFragment>() {

    private val cartRepository: CartRepository = app.cartRepository
    private val addressRepository = AddressRepository()
    /**
     * Read from the settings on every access, so a change of store there takes effect on the next
     * call.
     */
    private val storeId: Long
        get() = AppSettings.default.storeId

    /**
     * Starts as the application's store and is replaced once loadStoreInfo loads one.
     */
    var store: Store? = app.store
    var mBusinessHour: List<BusinessHour>? = null
    var cartWithItems: CartWithItems? = null
    var isEditingItem = false
    // Set by "next": once the address it asked for is chosen, the way to payment goes on
    var shouldGoToPayment = false
    /**
     * Chooses which empty-benefit state is shown when the cart has neither a voucher nor a reward.
     */
    private var hasLoyaltyProgram = false
    /**
     * Lets the pre-schedule dialog appear at most once for each presenter.
     */
    private var preScheduleAsked = false

    override fun onViewCreated(savedInstanceState: Bundle?) {
        withView { ToolbarSetupAction(it).invoke() }
        // Observed with the presenter as the lifecycle owner, and each emitted cart goes through
        // onCartChanged.
        cartRepository.cartLiveData(storeId).observe(this, Observer { onCartChanged(it) })
        // The user's document is handed to the fragment, and null is handed over when there is no
        // user.
        UserRepository().userLiveData().observe(this, Observer { user -> withView { it.userDocument = user?.document } })
        loadStoreInfo()
    }

    fun loadCart() {
        // A RuntimeException while reading the cart shows the not-found error instead of
        // propagating.
        try {
            onCartChanged(cartRepository.cart(storeId).let { CartWithItems(it, it.items) })
        } catch (e: RuntimeException) {
            withView(CouldntFindCartError(context, e))
        }
    }

    fun safeUpdateTotal() = loadCart()

    /**
     * The store from the server, then its opening hours, upsell items and loyalty program.
     */
    fun loadStoreInfo() {
        val settings = AppSettings.default
        // A null store shows a generic error and keeps the previous store, while a loaded store
        // triggers a redraw.
        StoreRepository().loadStore(settings.brand) { loaded ->
            if (loaded == null) {
                withView(ShowGenericErrorSnackbar(context))
            } else {
                store = loaded
                loadCart()
            }
        }
        BusinessHourRepository().subscribe(object : Subscriber<BusinessHoursResponse>() {
            override fun onCompleted() {}

            // Without hours "next" shows a generic error
            override fun onError(e: Throwable) {}

            override fun onNext(response: BusinessHoursResponse) {
                val hours = response.data?.business_hours.orEmpty()
                // The hours are kept here and also copied into a new list on the fragment.
                mBusinessHour = hours
                withView { it.mBusinessHours = ArrayList(hours) }
            }
        })
        // A failed request shows an empty upsell list.
        DeliveryApplication.getWebservices().upsellItems(settings.brand, settings.storeEncoded ?: "")
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response -> withView { it.showUpsellItems(response.data.orEmpty()) } }, { withView { it.showUpsellItems(emptyList()) } })
        // Any non-null program counts as one, and the cart is redrawn so that the benefit area
        // reflects it.
        PromotionsRepository().fetchLoyaltyProgram { program ->
            hasLoyaltyProgram = program != null
            loadCart()
        }
    }

    private fun onCartChanged(cart: CartWithItems) {
        // A cart without details is ignored.
        val details = cart.cart ?: return
        val voucher = details.voucher
        // A voucher applies while the cart meets its conditions
        val valid = voucher?.let { cart.isVoucherValid(it) }
        // Example: an applied voucher whose conditions no longer hold (valid is false) is saved as
        // not applied, and this pass stops. The saved cart then comes back through the observer
        // and is drawn on that pass.
        if (voucher != null && voucher.isApplied() != valid) {
            cartRepository.save(details.apply { this.voucher = Voucher.withApplied(voucher, valid) })
            return
        }
        cartWithItems = cart
        withView { showCart(it, cart, details) }
    }

    private fun showCart(fragment: ReviewOrderFragment, cart: CartWithItems, details: Cart) {
        val store = store
        val takeout = isTakeout()
        val address = details.address
        // The minimum is 0.0 for takeout or when the store has no setting.
        val freeDeliveryMinimum = if (takeout) 0.0 else store?.settings?.freeDeliveryMinimum ?: 0.0
        // The schedule line ends with the fee
        fragment.setDeliveryFee(if (address == null) "" else cart.getDeliveryFee(freeDeliveryMinimum).formatPrice())
        fragment.mStoreId = storeId
        fragment.mHasTakeOut = hasTakeout()
        fragment.mShowOnlinePaymentOption = store?.onlinePaymentAvailable == true
        fragment.mTakeoutTime = store?.takeoutTime
        // The address's own waiting times take priority over the store's.
        fragment.setWaitTimes(address?.deliveryFee?.minWaitingTime ?: store?.minWaitingTime,
            address?.deliveryFee?.maxWaitingTime ?: store?.maxWaitingTime)
        // Takeout shows the store's address in place of the cart's.
        fragment.setAddress(if (takeout) store?.formattedAddress else address?.formattedAddress, takeout)
        val schedule = details.scheduleDate()
        if (schedule != null) {
            fragment.showScheduledDescription(DateHelper.formatRelativeDay(schedule.timeInMillis))
        } else {
            fragment.clearScheduledDescription()
        }
        fragment.setInvoice(details.invoice)
        showBenefit(fragment, details)

        // Orders for later only while the store is closed
        if (store != null && store.isOpenNow != true && schedule == null) {
            ScheduleOptionSetter(fragment)
            // The dialog appears only for a cart with items. The flag is set before the dialog so
            // that a redraw while it is open does not show it again.
            if (!preScheduleAsked && !cart.items.isNullOrEmpty()) {
                preScheduleAsked = true
                PreScheduleDialogAction(fragment)
            }
        }
        // Any summary row with an error marks the cart as holding unavailable items.
        fragment.hasUnavailableItems = ReviewOrderViewModel.summaryOf(details).any { it.error != null }
        // The minimum order is the takeout one for takeout and the delivery one otherwise, or 0.0
        // when there is no store.
        SetUpCartAction(details.notes ?: "", cart.getTotalPrice(freeDeliveryMinimum), cart.subtotal,
            (if (takeout) store?.takeoutMinimumOrder else store?.minimumOrder) ?: 0.0,
            freeDeliveryMinimum, fragment.mDeliveryFee).invoke(fragment)

        val splitting = store?.splittingConfig
        if (splitting?.enabled == true) {
            // The text is joined from three strings, with the store's maximum installments in the
            // middle one.
            fragment.showInstallment(context.getString(R.string.pay_your_order_in_up_to_) +
                context.getString(R.string.x_times, splitting.maxInstallments.toString()) +
                context.getString(R.string._on_the_credit_card))
        } else {
            fragment.hideInstallment()
        }
        // The loading indicator stays until a store is known.
        if (store != null) fragment.hideLoading()
    }

    private fun showBenefit(fragment: ReviewOrderFragment, details: Cart) {
        val voucher = details.voucher
        val reward = details.secondaryReward ?: details.primaryReward
        // Precedence runs: an applied voucher, then a voucher that is not applied, then a usable
        // reward, then an unusable reward, then nothing. The secondary reward is shown before the
        // primary one.
        when {
            voucher != null && voucher.isApplied() -> fragment.showAppliedBenefit(false, true, voucher.benefitText, false, null, null)
            voucher != null -> fragment.showNotAppliedBenefit(voucher.benefitText, voucher.conditionsText ?: "")
            reward != null && reward.isUsable() -> fragment.showAppliedBenefit(true, true, reward.benefitText ?: "", true, null, null)
            reward != null -> fragment.showNotAppliedBenefit(reward.benefitText ?: "", context.getString(R.string.reward_not_applied))
            else -> RemoveAppliedPromotionAction(hasLoyaltyProgram).invoke(fragment)
        }
    }

    /**
     * A null id also matches any row that has no item or no uid.
     */
    fun findItem(id: Long?): ItemWithProperties? = cartWithItems?.items?.firstOrNull { it.item?.uid == id }

    fun onDeleteItem(item: ItemWithProperties, callback: (Boolean) -> Unit) {
        val uid = item.item?.uid
        // The check runs against the stored cart, not the shown one, so an item that is already
        // gone reports false to the callback.
        if (cartRepository.cart(storeId).items.orEmpty().none { it.item?.uid == uid }) {
            withView(CartNotFoundSnackbar(context))
            callback(false)
            return
        }
        // The callback hears of success before the view shows the deleted-item result.
        cartRepository.removeItem(storeId, uid)
        callback(true)
        withView { ItemDeletedResultAction(it, item).invoke(false) }
    }

    fun isTakeout(): Boolean = cartWithItems?.cart?.address?.isPickup == true

    fun hasTakeout(): Boolean = store?.isTakeoutOpen() == true

    fun scheduledDate(): Calendar? = cartWithItems?.cart?.scheduleDate()

    fun cartRepository(): CartRepository = cartRepository

    /**
     * Order now is stored as a schedule of 0L for the given store, which may differ from the
     * current one.
     */
    fun onSelectOrderNow(storeId: Long) = cartRepository.updateSchedule(storeId, 0L)

    /**
     * A delivery address is checked with the store, which completes it and gives its fee, before
     * it is kept; takeout is kept as it is.
     */
    fun setAddress(address: Address) {
        if (address.isPickup) {
            saveAddress(address)
        } else {
            // A refused or failed check saves nothing, and the user sees the server message or a
            // network error.
            checkAddress(address) { checked -> saveAddress(checked) }
        }
    }

    private fun saveAddress(address: Address) {
        addressRepository.saveAddress(address, storeId) {
            // The way to payment resumes only when "next" set the flag, using the fragment's
            // current preference.
            if (shouldGoToPayment) withView { onAboutToGoToPayment(it.mPaymentPreference) }
        }
    }

    // After payment: the same address may now cost another fee, which the user is asked to accept
    fun refreshDeliveryFee() {
        val cart = cartWithItems ?: return
        val details = cart.cart ?: return
        // Nothing happens without a cart, its details, or a delivery address that is not takeout.
        val address = details.address?.takeIf { !it.isPickup } ?: return
        val freeDeliveryMinimum = store?.settings?.freeDeliveryMinimum ?: 0.0
        val previous = cart.getDeliveryFee(freeDeliveryMinimum)
        checkAddress(address) { checked ->
            val current = CartWithItems(details.copy(address = checked), cart.items).getDeliveryFee(freeDeliveryMinimum)
            // Example: a fee of 5.00 that now checks as 7.00 asks the user. Accepting saves the
            // checked address, while a null answer keeps the old one. Equal fees ask nothing.
            if (previous != current) {
                withView(FeeChangedDialogAction(previous.formatPrice(), current.formatPrice(), checked) { it?.let(::applyFeeChange) })
            }
        }
    }

    private fun applyFeeChange(address: Address) = saveAddress(address)

    private fun checkAddress(address: Address, onChecked: (Address) -> Unit) {
        val settings = AppSettings.default
        DeliveryApplication.getWebservices().checkAddress(settings.brand, settings.storeEncoded ?: "", address.toParams("address"))
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response ->
                val checked = response.data?.address
                if (response.statusType == BaseResponseOld.Status.Success && checked != null) {
                    // When the server's address has no id, the id of the address that was sent is
                    // kept.
                    onChecked(checked.copy(id = checked.id ?: address.id))
                } else {
                    withView { it.showMessage(response.message) }
                }
            }, { withView(ShowNetworkErrorSnackbar(context)) })
    }

    /**
     * "Next" once the minimum order and the schedule are met: a delivery needs an address (or
     * takeout), then the payment screen the store takes, after signing in.
     */
    fun onAboutToGoToPayment(preference: PaymentPreference) {
        // Without a cart nothing happens, and the flag keeps its previous value.
        val cart = cartWithItems?.cart ?: return
        // Set before the address check so that saveAddress can resume this call once an address is
        // chosen.
        shouldGoToPayment = true
        withView { fragment ->
            if (cart.address == null) {
                fragment.showNeedAddressModal(true, "cart")
                return@withView
            }
            // An explicit preference wins. Otherwise the choice is online when the store offers
            // it, and on delivery if not.
            fragment.mPaymentPreference = when {
                preference != PaymentPreference.NotSet -> preference
                fragment.mShowOnlinePaymentOption -> PaymentPreference.Online
                else -> PaymentPreference.OnDelivery
            }
            fragment.checkLoginAndProceed()
        }
    }

    fun goToPayment() {
        // Cleared so that a later address save does not reopen payment.
        shouldGoToPayment = false
        val cart = cartWithItems?.cart
        // A voucher that is present but not counted by hasVoucher first brings up the
        // unused-promotion dialog.
        if (cart?.voucher != null && !cart.hasVoucher()) {
            withView(UnusedPromotionDialogAction)
        } else {
            withView { it.goToPaymentMethods() }
        }
    }

    fun getCartTotal(callback: (Double) -> Unit) {
        val cart = cartWithItems ?: return
        // Uses the same free-delivery minimum as showCart, set to 0.0 for takeout.
        callback(cart.getTotalPrice(if (isTakeout()) 0.0 else store?.settings?.freeDeliveryMinimum ?: 0.0))
    }

    fun getInfoForRedeemRewards(callback: (CartWithItems) -> Unit) {
        cartWithItems?.let(callback)
    }

    fun applyPromotion(promotion: RewardInfo.Promotion, code: String?) {
        // Only a voucher with a non-blank code is looked up, and other promotions are ignored
        // here.
        if (promotion != RewardInfo.Promotion.Voucher || code.isNullOrBlank()) return
        val settings = AppSettings.default
        view?.showBenefitLoading()
        DeliveryApplication.getWebservices().voucher(settings.brand, settings.storeEncoded ?: "", code)
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response ->
                val voucher = response.data
                if (response.statusType == BaseResponseOld.Status.Success && voucher != null) {
                    // The voucher replaces both rewards, and its applied flag is computed from the
                    // cart's current items.
                    updateCart {
                        this.voucher = Voucher.withApplied(voucher, CartWithItems(this, items).isVoucherValid(voucher))
                        primaryReward = null
                        secondaryReward = null
                    }
                } else {
                    withView {
                        it.hideBenefitLoading()
                        it.showMessage(response.message)
                    }
                }
            }, {
                withView { it.hideBenefitLoading() }
                withView(ShowNetworkErrorSnackbar(context))
            })
    }

    // A reward or prize chosen on the loyalty screen; a prize goes before the reward
    fun applyReward(info: RewardInfo) {
        // The reward is stored as applied, and a missing reward leaves the cart unchanged.
        val reward = info.reward?.let { Reward.withApplied(it, true) } ?: return
        updateCart {
            voucher = null
            // Applying a reward drops the voucher but keeps the other reward slot.
            if (info.promotion == RewardInfo.Promotion.Prize) secondaryReward = reward else primaryReward = reward
        }
    }

    fun removeBenefit() = updateCart {
        voucher = null
        primaryReward = null
        secondaryReward = null
    }

    fun setDropoffId(id: Long?) = updateCart { dropoffId = id }

    fun onChangeNotes(notes: String) = updateCart { this.notes = notes }

    fun onChangeInvoiceDocument(document: String, hasDocument: Boolean) = updateCart {
        // More than 11 digits gives invoice type 2 and otherwise type 1, with non-digit characters
        // not counted. Example: "123.456.789-01" has 11 digits, so it gets type 1.
        invoice = if (hasDocument) Invoice(if (document.count { it.isDigit() } > 11) 2 else 1, document) else null
    }

    private fun updateCart(change: Cart.() -> Unit) {
        // Loads the stored cart fresh, applies the change to it in place and saves it. Nothing is
        // redrawn here.
        cartRepository.save(cartRepository.cart(storeId).apply(change))
    }

    fun track(action: String, category: String) = tracker.logEvent(category, action)

    fun trackCartEvent(action: String) = tracker.logEvent("cart", action)

    companion object {
        fun trackCartAction(presenter: ReviewOrderPresenter, action: String) = presenter.trackCartEvent(action)
    }
}
