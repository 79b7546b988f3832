/*
 * Shows the details of one order. On create it replaces the app's encoded store with the one from
 * the extras and restores the previous value in onCleared. It then loads the support contact
 * channels, the loyalty program and the store one after another, and only then decides what to
 * show. An order passed in the extras is shown directly. A positive order id with a logged-in user
 * is fetched and then observed, and any other case gets the empty state. showCompleteOrder turns
 * the order into a list of adapter items in items and sets the button and padding LiveData.
 * onRepeatOrder copies the shown order's items into the cart.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.direto.viewmodel.data.CommonAdapterItem
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.mahaloPoke.R

class OrderViewModel : BaseViewModel() {

    /**
     * These flags come from the launch extras and are false when absent.
     */
    private var showRepeatOrder = false
    private var showBack = false
    /**
     * This is recomputed by each showCompleteOrder, and the repeat button needs both it and
     * showRepeatOrder.
     */
    private var repeatAvailable = false

    // The store's address and where it lies, shown for a pickup
    private var storeLatitude: Double? = null
    private var storeLongitude: Double? = null
    private var address: Address? = null
    /**
     * This is set during the load chain and replaced later by updateLoyaltyProgram.
     */
    private var loyaltyProgram: LoyaltyProgram? = null
    private var contactChannels: List<ContactChannel>? = null
    /**
     * Holds the encoded store that AppSettings had before this screen changed it, so onCleared can
     * write it back.
     */
    private var appToken: String? = null

    /**
     * The last status that triggered a loyalty program refresh, null until the first one.
     */
    private var orderStatus: BasicOrder.StatusType? = null

    val repeatButtonVisibility = MutableLiveData<Int>()
    val backButtonVisibility = MutableLiveData<Int>()
    val progressVisibility = MutableLiveData<Int>()
    val contentVisibility = MutableLiveData<Int>()
    val emptyVisibility = MutableLiveData<Int>()
    /**
     * Set to 78dp when the back button or the repeat button is shown.
     */
    val itemsBottomPadding = MutableLiveData<Int>()

    /**
     * A MediatorLiveData is used so setOrderObserver can attach the stored order as a source; the
     * list itself is set only by showCompleteOrder.
     */
    val items = MediatorLiveData<List<CommonAdapterItem>>()
    var loyaltyProgramLiveData = MutableLiveData<LoyaltyProgram?>()
    var orderLiveData = MutableLiveData<CompleteOrder>()
    private val orderRepository: OrderRepository by lazy { OrderRepository() }
    private val storeRepository: StoreRepository by lazy { StoreRepository() }
    val cartRepository by lazy { CartRepository() }
    private val promotionsRepository: PromotionsRepository by lazy { PromotionsRepository() }

    /**
     * Lazy, so the store id is read from AppSettings at first use, not at construction.
     */
    private val storeLiveData by lazy {
        storeRepository.getStore(AppSettings.default.storeId)
    }

    override fun onCleared() {
        super.onCleared()
        AppSettings.default.storeEncoded = appToken
    }

    override fun onCreate(activity: Activity, extras: Bundle?) {
        super.onCreate(activity, extras)
        // Bundle.getLong gives 0 for a missing key, and null comes only when there are no extras;
        // the check (orderId ?: 0L) > 0L rejects both.
        val orderId = extras?.getLong("order_id")
        val order = extras?.getParcelable<CompleteOrder>("order")

        val storeEncoded = extras?.getString("store_encoded")
        showBack = extras?.getBoolean("show_back") ?: false
        showRepeatOrder = extras?.getBoolean("show_repeat_order") ?: false
        appToken = AppSettings.default.storeEncoded
        // The store from the extras wins; without one, the current value stays in place.
        AppSettings.default.storeEncoded = storeEncoded ?: appToken

        // This runs at the end of the load chain, and an order object in the extras takes priority
        // over an order id.
        val onContactChannelsLoaded: () -> Unit = {
            when {
                order != null -> showCompleteOrder(order)
                (orderId ?: 0L) > 0L -> {
                    if (UserRepository.isLoggedIn()) {
                        setOrderObserver(orderId ?: 0L)
                    } else {
                        showEmptyState()
                    }
                }
                else -> showEmptyState()
            }
        }

        // The order is channels, then loyalty program, then store, then the display decision; a
        // failed channels request still continues with null channels.
        val onLoadModels: (List<ContactChannel>?) -> Unit = { channels ->
            contactChannels = channels
            getLoyaltyProgram { program ->
                loyaltyProgram = program
                // The store arrives as Any?, so a value that isn't a Store leaves the address and
                // coordinates null.
                getStore { store ->
                    (store as? Store)?.let {
                        address = it.address
                        storeLatitude = it.latitude
                        storeLongitude = it.longitude
                    }
                    onContactChannelsLoaded()
                }
            }
        }

        // Without an encoded store none of the loads start, and this class sets no visibility
        // value.
        AppSettings.default.storeEncoded?.let { appToken ->
            app.webservices.contactChannels(AppSettings.default.brand, appToken, "support")
                    .compose(DefaultSchedulers.transformer())
                    .subscribe({ onLoadModels(it) }, { onLoadModels(null) })
        }
    }

    private fun setOrderObserver(orderId: Long) {
        fetchAndShowCompleteOrder(orderId)
        // The order is fetched once right away and again on every emission of the repository's
        // order LiveData, and each emission also checks the loyalty program first.
        items.addSource(orderRepository.getOrder(orderId), Observer { order ->
            updateLoyaltyProgram(order?.getStatus())
            fetchAndShowCompleteOrder(orderId)
        })
    }

    private fun fetchAndShowCompleteOrder(orderId: Long) {
        // A null result from the fetch switches to the empty state.
        orderRepository.fetch(orderId) { order ->
            if (order != null) {
                showCompleteOrder(order)
            } else {
                showEmptyState()
            }
        }
    }

    private fun showCompleteOrder(completeOrder: CompleteOrder) {
        orderLiveData.value = completeOrder
        // Repeat is offered only for orders that are Done and have canRepeat true; null counts as
        // false.
        repeatAvailable = completeOrder.canRepeat == true && completeOrder.getStatus() == BasicOrder.StatusType.Done
        val orderItems = items
        // Label of the first reward, otherwise of the voucher or loyalty program applied to the order
        val discount = completeOrder.loyaltyProgram?.rewards?.get(0)?.description
                ?: when {
                    completeOrder.voucher != null -> completeOrder.voucher?.description
                    completeOrder.loyaltyProgram != null -> completeOrder.loyaltyProgram?.name
                    completeOrder.extraVoucher != null -> completeOrder.extraVoucher?.description
                    else -> null
                }
        val newItems = mutableListOf<CommonAdapterItem>()
        // An order with no address counts as a pickup.
        val isTakeout = completeOrder.address?.isPickup() ?: true
        val isPaidOnline = completeOrder.paidOnline ?: false
        newItems.add(OrderData.OrderStatus(
                completeOrder.getStatus(),
                completeOrder.name,
                address,
                storeLatitude,
                storeLongitude,
                completeOrder.address?.deliveryFee?.label,
                completeOrder.hasComment(),
                isPaidOnline,
                isTakeout))
        newItems.add(OrderData.OrderTitle(app.getString(R.string.item_title)))
        newItems.add(OrderData.OrderId(completeOrder.id))
        completeOrder.items?.forEach { newItems.add(OrderData.OrderItem(it)) }

        val orderId = completeOrder.id

        // The delivery fee falls back from the order's fee value to the address fee, then to 0.0.
        newItems.add(OrderData.OrderFooter(
                orderId,
                completeOrder.subtotal ?: 0.0,
                completeOrder.discountValue ?: 0.0,
                completeOrder.deliveryFeeValue
                        ?: completeOrder.address?.deliveryFee?.value
                        ?: 0.0,
                // With more than one installment the total is the sum of the installments
                if ((completeOrder.installments ?: 1) > 1) {
                    // For example, 3 installments of 20.0 give 60.0; a null installmentValue falls
                    // back to getPriceValue().
                    completeOrder.installmentValue?.let { completeOrder.installments?.times(it) }
                            ?: completeOrder.getPriceValue()
                } else {
                    completeOrder.getPriceValue()
                },
                completeOrder.getComment(),
                (completeOrder.interest ?: 0.0) > 0.0,
                discount))

        newItems.add(OrderData.OrderPaymentMethod(
                isTakeout,
                isPaidOnline,
                PaymentMethodUtil.getName(completeOrder.paymentMethod) ?: completeOrder.paymentMethodName ?: "",
                PaymentMethodUtil.getIcon(completeOrder.paymentMethod),
                completeOrder.installments,
                completeOrder.interest,
                completeOrder.installmentValue,
                completeOrder.paymentType))

        newItems.add(OrderData.OrderTitle(app.getString(R.string.delivery_address)))
        newItems.add(OrderData.OrderAddress(completeOrder.address?.formattedAddress() ?: "", isTakeout))

        // The contact section is added only when at least one channel loaded.
        if (contactChannels.isNullOrEmpty().not()) {
            newItems.add(OrderData.OrderTitle(app.getString(R.string.contact_channels_title)))
            newItems.add(OrderData.OrderContactChannels(contactChannels!!))
        }

        loyaltyProgram?.let { loyaltyProgram ->
            newItems.add(OrderData.OrderTitle(app.getString(R.string.promotions_title)))
            newItems.add(PromotionData.LoyaltyProgramData(
                    loyaltyProgram,
                    false,
                    completeOrder.toOrder()))

            // A null flag counts as not disabled, so the item is added.
            if (loyaltyProgram.disablePeriodSixHours != true) {
                newItems.add(OrderData.OrderPromotionPeriodSixHours())
            }
        }

        // A single assignment replaces the whole list.
        orderItems.value = newItems

        if (showBack) {
            backButtonVisibility.value = View.VISIBLE
            // The padding is set to 78dp when either button is shown.
            itemsBottomPadding.value = 78.dpToPx()
        }

        if (showRepeatOrder && repeatAvailable) {
            repeatButtonVisibility.value = View.VISIBLE
            itemsBottomPadding.value = 78.dpToPx()
        }

        progressVisibility.postValue(View.VISIBLE)
        emptyVisibility.postValue(View.GONE)
        contentVisibility.postValue(View.GONE)
    }

    private fun showEmptyState() {
        backButtonVisibility.value = View.GONE
        itemsBottomPadding.value = View.VISIBLE

        repeatButtonVisibility.value = View.GONE
        itemsBottomPadding.value = View.VISIBLE

        progressVisibility.postValue(View.GONE)
        emptyVisibility.postValue(View.GONE)
        contentVisibility.postValue(View.VISIBLE)
    }

    /**
     * A refresh runs only when the status is null or differs from the last one, and the last one
     * was null, Waiting or Scheduled. For example, Waiting → Done fetches once and stores Done,
     * and later changes then fetch nothing.
     */
    private fun updateLoyaltyProgram(status: BasicOrder.StatusType?) {
        if (status == null || status != orderStatus) {
            if (orderStatus == null || orderStatus == BasicOrder.StatusType.Waiting || orderStatus == BasicOrder.StatusType.Scheduled) {
                orderStatus = status
                promotionsRepository.fetchLoyaltyProgram { loyaltyProgram ->
                    this.loyaltyProgram = loyaltyProgram
                    loyaltyProgramLiveData.value = loyaltyProgram
                }
            }
        }
    }

    private fun getLoyaltyProgram(onLoadLoyaltyProgram: (LoyaltyProgram?) -> Unit) {
        promotionsRepository.fetchLoyaltyProgram { onLoadLoyaltyProgram(it) }
    }

    private fun getStore(onLoadStore: (Any?) -> Unit) {
        storeLiveData.observeOnce { onLoadStore(it) }
    }

    // The order's items go back in the store's cart, and the page closes with RESULT_OK
    fun onRepeatOrder() {
        val storeId = AppSettings.default.storeId
        // Items go into the cart of the current AppSettings store, each converted with
        // createCartItem; with no order loaded nothing is added, but the result is still posted.
        orderLiveData.value?.items?.forEach { cartRepository.addItem(storeId, it.createCartItem(storeId)) }
        finishWithResult.value = Intent()
    }

    companion object
}
