/*
 * Drives the checkout payment screen. Each time the store live data emits, it loads payment
 * methods from the webservice, or reuses the cached response, sorts them, records which are
 * offline and hands them to the fragment's adapter. The user's choices (method, change amount,
 * no-change toggle) build up in one PaymentOrder. onFinishOrder validates that order, locks the UI
 * behind a progress dialog and passes it to component.sendOrder. Fragment updates go through
 * withView, and a failed send is reported by FinishOrderErrorAction. onDestroy cancels the
 * request, clears the selections and starts a fresh order.
 */
package com.ellenia.direto.presenters

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import rx.Observable
import rx.Subscriber
import rx.Subscription
import timber.log.Timber
import com.ellenia.mahaloPoke.R as FlavorR

class PaymentMethodsPresenter : SimplePresenter<PaymentMethodsFragment>(), CheckoutDialogMakerInterface {
    /**
     * Kept so onDestroy can unsubscribe a payment-methods request that is still running.
     */
    private var paymentMethodsSubscription: Subscription? = null
    private var storeSubscription: Subscription? = null

    /**
     * Set only once a reply with payment_forms arrives. Later store emissions replay it instead of
     * calling the webservice again.
     */
    private var response: PaymentMethodsResponse? = null
    private var paymentMethods: MutableList<PaymentMethod>? = null
    /**
     * Collects the user's choices until sendOrder. It is replaced with an empty PaymentOrder in
     * onDestroy.
     */
    private var order = PaymentOrder()

    // payment method id -> whether the method is paid offline (and may need change)
    private val offlineFlags = mutableMapOf<Long, Boolean>()

    /**
     * Remembers the last no-change toggle so it is copied back into the order when a method with
     * change is selected again.
     */
    private var noChangeNeeded: Boolean = false

    private val component by lazy { PaymentPresenterComponent(this) }
    private val cartRepository by lazy { CartRepository() }
    private val addressRepository by lazy { AddressRepository() }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        cartRepository.cartLiveData(AppSettings.default.storeId).observe(this,
            Observer<CartWithItems> { cart -> withView { it.onCartUpdated(cart) } })

        // A non-null store must be set on the component before loading, because onGotResponse and
        // the total calculations read component.store. A null store only shows the generic error.
        component.storeLiveData().observe(this, Observer<Store> {
            if (it != null) {
                component.store = it

                loadPaymentMethods()
                setupAddressListener(it)

                val deliveryMethod = it.settings.deliveryMethod
                withView { fragment -> fragment.showDeliveryMethod(deliveryMethod) }
            } else {
                withView { fragment -> fragment.showMessage(context.getString(FlavorR.string.generic_error)) }
            }
        })

        component.textsLiveData().observe(this, Observer { texts -> withView { it.showTexts(texts) } })

        // The text arrives later through the textsLiveData observer registered just above.
        component.loadText("select_offline_payment")
    }

    override fun showFillAdditionalUserInfo(missingFields: List<MissingField>) {
        withView { it.showFillAdditionalUserInfo(missingFields) }
    }

    override fun showFeeMismatchError(errorMap: Map<String, CharSequence>) {
        withView { it.showFeeMismatchError(errorMap) }
    }

    override fun showError(errorMap: Map<String, CharSequence>) {
        withView { it.showError(errorMap) }
    }

    override fun showCheckoutDone(orderId: Long) {
        withView { it.showCheckoutDone(orderId) }
    }

    override fun onDestroy() {
        paymentMethodsSubscription?.run {
            unsubscribe()
            paymentMethodsSubscription = null
        }

        storeSubscription?.run {
            unsubscribe()
            storeSubscription = null
        }

        // Resets the selected flag on each method object. The list is dropped only when it is
        // non-empty.
        paymentMethods?.let {
            if (it.isNotEmpty()) {
                for (m in it) m.selected = false

                paymentMethods = null
            }
        }

        order = PaymentOrder()

        super.onDestroy()
    }

    /**
     * hasChange is true for methods that take change. In that case the saved toggle goes into the
     * order and the change input appears with the total and discount. Otherwise noChangeNeeded
     * becomes null and change becomes 0.0, so onFinishOrder skips its change check.
     */
    fun onSelectPaymentMethod(id: Long?, name: String, hasChange: Boolean) {
        withView { it.selectPaymentMethod(id) }

        order.paymentMethodId = id
        order.paymentMethodName = name

        if (hasChange) {
            order.noChangeNeeded = noChangeNeeded
            withView {
                val total = component.calculateTotal(true)
                val discount = component.calculateDiscount(true)
                it.showChangeInput(total, discount)
            }
        } else {
            order.noChangeNeeded = null
            order.change = 0.0

            withView { it.hideChangeInput() }
        }
    }

    fun onToggleNoChangeNeed(noChange: Boolean) {
        order.noChangeNeeded = noChange
        noChangeNeeded = noChange

        withView { it.setNoChangeNeeded(noChange) }
    }

    fun setChange(stringChange: String) {
        val digits = Regex("^[^\\d]$")
        val doubleChange = stringChange.replace(digits, "").toDoubleOrNull()

        order.change = doubleChange
    }

    /**
     * Both checks return before the UI is locked. The change check applies only to an offline
     * method whose order has noChangeNeeded == false, in which case isValidChange must accept the
     * change against the total.
     */
    fun onFinishOrder() {
        if (!ValidationUtil.isValidOrder(order)) {
            withView { it.showMessage(context.getString(FlavorR.string.should_select_payment_method)) }
            return
        } else if (offlineFlags[order.paymentMethodId] == true && order.noChangeNeeded == false
                && !ValidationUtil.isValidChange(component.calculateTotal(true), order.change)) {
            withView { it.showMessage(context.getString(FlavorR.string.invalid_change)) }
            return
        }

        // Disabling the list and the button blocks a second submit until FinishOrderErrorAction
        // turns them back on. A dialog is created only when the activity isn't finishing and none
        // is open.
        withView {
            it.requireView().findViewById<RecyclerView>(R.id.recyclerView).isEnabled = false
            it.requireView().findViewById<Button>(R.id.finishOrderBtn).isEnabled = false
            if (!it.requireActivity().isFinishing && it.progressDialog == null) {
                it.progressDialog = ProgressDialog.show(it.requireActivity(),
                        it.resources.getString(FlavorR.string.loading),
                        it.resources.getString(FlavorR.string.sending_order),
                        true, false)
                it.progressDialog!!.show()
            }
        }

        // onNext and onCompleted do nothing here, so only a failure reaches the fragment.
        component.sendOrder(order, object : Subscriber<Any>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                withView(FinishOrderErrorAction(this@PaymentMethodsPresenter))
            }

            override fun onNext(result: Any) {}
        })
    }

    private fun loadPaymentMethods() {
        // Without an encoded store id, nothing is requested and no message is shown.
        val storeId = AppSettings.default.storeEncoded ?: return

        // A cached response skips the network. Otherwise progress is shown, and the result, or
        // null on error, goes to onGotResponse.
        response?.let { onGotResponse(it) } ?: run {
            withView { it.showProgress() }
            paymentMethodsSubscription = DeliveryApplication.getInstance().webservices
                .paymentMethods(AppSettings.default.brand, storeId)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : Subscriber<PaymentMethodsResponse>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        onGotResponse(null)
                    }

                    override fun onNext(result: PaymentMethodsResponse) {
                        onGotResponse(result)
                    }
                })
        }
    }

    private fun onGotResponse(response: PaymentMethodsResponse?) {
        // If the response, data or payment_forms is null, an error is logged and shown, and the
        // earlier cache is left as it is.
        val paymentForms = response?.data?.payment_forms ?: run {
            Timber.e(Throwable(), "Got no payment methods from webservice")
            withView { it.showMessage(context.getString(FlavorR.string.generic_error)) }
            return
        }

        this.response = response

        val methods = paymentForms.toMutableList()

        // With a positive cashAmount, the sort is descending, so offline methods come first (true,
        // then false, then null). Otherwise the ascending sort puts null, then false, then true.
        // For example, [card, cash(offline)] becomes [cash, card] when cashAmount is 5.0.
        val charge = component.store?.settings?.cashAmount ?: 0.0
        if (charge > 0) {
            if (methods.size > 1) methods.sortByDescending { it.offline }
        } else if (methods.size > 1) {
            methods.sortBy { it.offline }
        }

        paymentMethods = methods

        withView {
            val amount = component.store?.settings?.cashAmount ?: 0.0
            it.adapter?.amount = amount
            it.adapter?.setMethods(methods)
        }
        // Maps each method id to its offline flag, treating null as false. onFinishOrder reads
        // this map to decide whether the change must be validated.
        Observable.from(methods).subscribe(object : OnNextSubscriber<PaymentMethod>() {
            override fun onNext(paymentMethod: PaymentMethod) {
                offlineFlags[paymentMethod.id.toLong()] = paymentMethod.offline ?: false
            }
        })
    }

    private fun setupAddressListener(store: Store) {
        // Label follows the address: no address or a pickup means takeout, otherwise delivery.
        addressRepository.getAddress(store.storeId).observe(this, Observer {
            if (it == null || it.isPickup) {
                withView(SetupAddressListenerTakeoutAction(this))
            } else {
                withView(SetupAddressListenerDeliveryAction(this))
            }
        })
    }
}
