/*
 * Wraps a PayFlowFeeCalculator and an optional checkout owner for the payment screens. An order is
 * placed through OrderRepository with the calculator's cart and delivery fee. Each server answer
 * is routed to the owner by onCheckoutResponse before the caller's subscriber receives it.
 * Cart-detail listeners are kept so that a refreshed delivery fee is pushed to every screen that
 * subscribed. Without an owner, the calls that report outcomes to it are skipped.
 */
package com.ellenia.direto.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.CheckoutResponse
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Analytics
import rx.Subscriber

/**
 * What the payment screens share: the current store and its texts, the cart's sums, and placing
 * the order, whose outcome goes to the owner (order done, user fields missing, delivery fee
 * changed, or an error).
 */
class PaymentPresenterComponent(
    private val owner: CheckoutDialogMakerInterface? = null,
    private val feeCalculator: PayFlowFeeCalculator = PayFlowFeeCalculator()
) {

    constructor(feeCalculator: PayFlowFeeCalculator) : this(null, feeCalculator)

    /**
     * Falls back to the application's store whenever none is set, so assigning null brings the
     * fallback back.
     */
    var store: Store? = null
        get() = field ?: DeliveryApplication.getInstance().store

    /**
     * Holds the latest loaded texts, and null after a failed load.
     */
    private val texts = MutableLiveData<Map<String, String>?>()
    private val cartDetailsListeners = ArrayList<(CartDetails) -> Unit>()
    private val analytics by lazy { Analytics() }

    @Suppress("UNCHECKED_CAST")
    fun storeLiveData(): LiveData<Store> = feeCalculator.storeRepository.loadStore() as LiveData<Store>

    fun textsLiveData(): LiveData<Map<String, String>?> = texts

    fun loadText(key: String) {
        val settings = AppSettings.default
        // Each answer replaces the whole value instead of merging with it, so only the texts of
        // the latest requested key remain.
        DeliveryApplication.getWebservices().texts(settings.brand, settings.storeEncoded ?: "", listOf(key))
            .compose(DefaultSchedulers.transformer())
            .subscribe({ texts.value = it.data }, { texts.value = null })
    }

    fun calculateTotal(withDeliveryFee: Boolean): Double = feeCalculator.total(store, withDeliveryFee)

    fun calculateDiscount(withDeliveryFee: Boolean): Double = feeCalculator.discount()

    /**
     * The details are computed fresh from the cart on every call, and nothing is cached.
     */
    fun withCartDetails(callback: (CartDetails) -> Unit) = callback(feeCalculator.cartDetails(store))

    // Called now and again whenever the delivery fee is refreshed
    fun subscribeCartDetails(callback: (CartDetails) -> Unit) {
        cartDetailsListeners.add(callback)
        // The callback runs once right away with the current details, then again after each
        // refresh.
        withCartDetails(callback)
    }

    fun track(action: String) = analytics.logEvent("checkout", action)

    fun selectOption(option: String) = track(option)

    /**
     * Places the cart's order. The subscriber hears of a failed request; the server's answer goes
     * to the owner.
     */
    fun sendOrder(order: PaymentOrder, subscriber: Subscriber<Any>) {
        val cart = feeCalculator.cart()
        // The delivery fee is computed at sending time from the current store.
        OrderRepository().placeOrder(cart, order, feeCalculator.deliveryFee(store), null, null)
            .subscribe(object : Subscriber<CheckoutResponse>() {
                override fun onCompleted() = subscriber.onCompleted()

                override fun onError(e: Throwable) = subscriber.onError(e)

                // The owner is told first, and then the caller's subscriber receives the same
                // response.
                override fun onNext(response: CheckoutResponse) {
                    onCheckoutResponse(response)
                    subscriber.onNext(response)
                }
            })
    }

    fun startOnlineCheckoutOf(order: PaymentOrder) {
        sendOrder(order, object : Subscriber<Any>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                // Only a failed request lands here, and the owner then shows an error with no
                // details. Server answers go through onCheckoutResponse.
                owner?.showError(emptyMap())
            }

            override fun onNext(result: Any) {}
        })
    }

    // The cart's address checked again, so the next order is sent with the current fee
    fun updateDeliveryFee(callback: () -> Unit) {
        feeCalculator.refreshDeliveryFee().subscribe({
            // Every listener gets recomputed details before the callback runs. A failed refresh
            // skips both and shows an error instead.
            cartDetailsListeners.forEach { withCartDetails(it) }
            callback()
        }, { owner?.showError(emptyMap()) })
    }

    private fun onCheckoutResponse(response: CheckoutResponse) {
        val owner = owner ?: return
        val data = response.data
        val orderId = data?.orderId
        // The cases are checked in order: success also needs an order id, missing fields come
        // before a fee change, and a fee change comes before any other error. Example: a failed
        // answer that has missing fields and also a fee_changed error only asks for the fields.
        // When there are no errors, the response message is shown under "description".
        when {
            response.statusType == BaseResponseOld.Status.Success && orderId != null -> owner.showCheckoutDone(orderId)
            !data?.missingFields.isNullOrEmpty() -> owner.showFillAdditionalUserInfo(data!!.missingFields!!)
            data?.errors?.containsKey("fee_changed") == true -> owner.showFeeMismatchError(data.errors!!)
            else -> owner.showError(data?.errors ?: mapOf("description" to response.message.orEmpty()))
        }
    }
}

/**
 * Creates a component that reports to this owner and uses a default calculator.
 */
fun CheckoutDialogMakerInterface.createPaymentComponent() = PaymentPresenterComponent(this)
