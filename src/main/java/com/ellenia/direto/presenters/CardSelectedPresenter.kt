/*
 * Presents the chosen online payment card. It keeps the card's installment and billing address in
 * step with the fragment, checks the expiry date and hands the finished order to the fragment.
 * onCreate wires up three sources. The store's colour themes the screen, and its splitting config
 * shows or hides a group. The saved address for the stored store id becomes the default billing
 * address. The cart details set a single installment for the full amount. Repositories,
 * preferences and the fee component are built lazily, and selectedCard must be assigned before any
 * callback or method touches it.
 */
package com.ellenia.direto.presenters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.compoundDrawable
import com.ellenia.direto.extensions.observeNullable
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.mahaloPoke.R
import java.util.Calendar

class CardSelectedPresenter : SimplePresenter<CardSelectedFragment>() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. Every method
     * here that changes card data writes into this same instance.
     */
    lateinit var selectedCard: Card
    /**
     * Set only by finishOrder, when the card's billing address is not the delivery address.
     */
    var billingAddress: com.ellenia.direto.model.entity.Address? = null

    /**
     * Holds the latest address from the repository observer. An unchecked billing checkbox
     * restores it as the card's billing address.
     */
    private var deliveryAddress: com.ellenia.direto.model.entity.Address? = null

    private var installment: Splitting? = null

    /**
     * Built on first access, and building it also forces the store and address repositories to be
     * created.
     */
    val component: PaymentPresenterComponent by lazy { createComponent() }

    private fun createComponent(): PaymentPresenterComponent {
        val app = DeliveryApplication.getInstance()
        val appSettings = AppSettings.default

        val cartRepository = app.cartRepository
        val storeRepository = this.storeRepository.value
        val addressRepository = this.addressRepository.value
        val addressCalculator = com.ellenia.direto.logic.AddressCalculator(addressRepository)
        // The fee calculator's address calculator wraps the same AddressRepository instance that
        // onCreate observes, because both read addressRepository.value.
        val feeDefiner = PayFlowFeeCalculator(
            cartRepository,
            storeRepository,
            appSettings,
            addressCalculator
        )

        return PaymentPresenterComponent(feeDefiner)
    }

    private val storeRepository: Lazy<StoreRepository> =
        lazy {
            createStoreRepository()
        }

    private fun createStoreRepository(): StoreRepository {
        val app = DeliveryApplication.getInstance()

        val storeRepository = StoreRepository(app, app.webservices)
        return storeRepository
    }

    private val addressRepository: Lazy<AddressRepository> =
        lazy { createAddressRepository() }

    private fun createAddressRepository(): AddressRepository {
        val app = DeliveryApplication.getInstance()
        val addressRepository = AddressRepository(app, app.webservices)
        return addressRepository
    }

    private val appPreferences: Lazy<AppPreferences> =
        lazy { createAppPreferences() }

    private fun createAppPreferences(): AppPreferences {
        val app = DeliveryApplication.getInstance()
        // Opens the private "PERSISTED_OBJECTS" preferences, from which onCreate reads store_id.
        val appPrefs =
            AppPreferences(app.getSharedPreferences("PERSISTED_OBJECTS", Context.MODE_PRIVATE))
        return appPrefs
    }

    /**
     * True means the delivery address serves as the billing address. The flag only selects which
     * checkbox label is shown when an address arrives.
     */
    var useSavedAddress = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        storeRepository.value.getStore(AppSettings.default.storeId)
            .observeNullable { store: Store? ->
                var splittingConfigEnabled = false

                if (null != store) {
                    // Splitting stays off when the store has no splitting config or its enabled
                    // flag is null. A null store skips all the view changes.
                    splittingConfigEnabled = store.splittingConfig?.enabled ?: false

                    withView {
                        val storeColorHex = store.settings.color
                        val context = it.context

                        // Colouring needs a context. Without one, only the splitting group's
                        // visibility is applied.
                        if (null != context) {
                            // White tints a ConstraintLayout background. The store colour goes to
                            // the status bar, a Toolbar, an ImageView and a text view's compound
                            // drawable.
                            val primaryColor = ContextCompat.getColor(context, R.color.white)
                            // parseColor throws IllegalArgumentException when the store colour
                            // string is not a valid colour, such as "#FF5722".
                            val secondaryColor: Int = Color.parseColor(storeColorHex)

                            StatusBarColor.setStatusBarColor(it.activity, secondaryColor, true);

                            (it.requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.fI))
                                .setBackgroundColor(secondaryColor);
                            (it.requireView().findViewById<ImageView>(com.ellenia.direto.R.id.aL))
                                .tint(secondaryColor);
                            (it.requireView().findViewById<DeliveryTextView>(com.ellenia.direto.R.id.fG))
                                .compoundDrawable()
                                .colorFilter =
                                PorterDuffColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
                            (it.requireView().findViewById<ConstraintLayout>(com.ellenia.direto.R.id.eT))
                                .tintBackground(primaryColor);
                        }

                        // GONE rather than INVISIBLE, so the group takes no space when splitting
                        // is off.
                        if (splittingConfigEnabled) {
                            (it.requireView().findViewById<Group>(com.ellenia.direto.R.id.cv)).visibility =
                                View.VISIBLE
                        } else {
                            (it.requireView().findViewById<Group>(com.ellenia.direto.R.id.cv)).visibility =
                                View.GONE
                        }
                    }
                }
            }


        // The address is looked up by the store id saved in preferences, not by the AppSettings
        // storeId used for the store above.
        val storeId = appPreferences.value.getLong("store_id")
        addressRepository.value.getAddress(storeId)
            .observe(this, Observer { address: com.ellenia.direto.model.entity.Address? ->
                deliveryAddress = address

                withView {
                    val userDefaultAddress = deliveryAddress
                    // When useSavedAddress is false, the checkbox offers to stop using the last
                    // address. Otherwise it asks whether billing differs from delivery.
                    val useDeliveryAddress = !useSavedAddress

                    // Nothing changes when the address or its formatted text is null.
                    if (null != userDefaultAddress) {
                        userDefaultAddress.formattedAddress?.apply {
                            if (useDeliveryAddress) {
                                (it.requireView().findViewById<CheckBox>(com.ellenia.direto.R.id.I))
                                    .setText(it.getString(R.string.do_not_use_last_address));
                            } else {
                                (it.requireView().findViewById<CheckBox>(com.ellenia.direto.R.id.I))
                                    .setText(
                                        it.getString(R.string.billing_address_is_different_of_delivery)
                                    );
                            }

                            (it.requireView().findViewById<TextView>(com.ellenia.direto.R.id.J))
                                .visibility = View.GONE;
                            (it.requireView().findViewById<CheckBox>(com.ellenia.direto.R.id.I))
                                .visibility = View.VISIBLE;

                            // Each new emission replaces the card's billing address, so a later
                            // address overrides an earlier one.
                            setCardAddress(userDefaultAddress)
                            // Inside apply, this is the formatted address string.
                            it.showBillingAddress(this)
                        }
                    }
                }
            })

        // The cart total becomes one installment. For example, a total of 50.0 gives Splitting(1,
        // 50.0, 50.0, 0.0, 0.0), and that same object is stored, written to the card and shown.
        component.withCartDetails { cartDetails: CartDetails ->
            val total: Double = cartDetails.total

            val single: Splitting = Splitting(1, total, total, 0.0, 0.0)
            installment = single
            setCardInstallment(single)

            withView(showInstallmentAction(cartDetails, single))

        }

        component.track("select_online_payment")
    }

    /**
     * Copies split and splitRate onto the selected card before updating the view, so the card
     * carries the installment into finishOrder.
     */
    fun setCardInstallment(installment: Splitting) {
        selectedCard.installmentCount = installment.split
        selectedCard.installmentRate = installment.splitRate

        withView(setCardInstallmentAction(installment))
    }

    fun setCardAddress(address: com.ellenia.direto.model.entity.Address) {
        selectedCard.billingAddress = address
    }

    /**
     * A checked box hands control to the view's checked action. An unchecked box falls back to the
     * delivery address on both the card and the screen, and that address is null if none has
     * arrived yet.
     */
    fun onBillingAddressCheckboxChange(isChecked: Boolean) {
        if (isChecked) {
            withView(onBillingAddressCheckboxChecked)
            return
        }

        selectedCard.billingAddress = deliveryAddress
        withView { it.showBillingAddress(deliveryAddress?.formattedAddress) }
    }

    fun validateCard() {
        // A missing year or month becomes 0, so a card with no expiry year always counts as
        // expired. A 2-digit year ("08/27" gives 27) is read in this century.
        val year = (selectedCard.expiryYear ?: 0).let { if (it in 1..99) 2000 + it else it }
        val month = selectedCard.expiryMonth ?: 0

        // Expired when the current year is past the expiry year, or is the same year and the
        // current month (1 to 12) is past the stored month.
        if (Calendar.getInstance()[Calendar.YEAR] > year ||
            Calendar.getInstance()[Calendar.YEAR] == year &&
            Calendar.getInstance()[Calendar.MONTH] + 1 > month
        ) {
            // For example, in the expiry year with the current month at 3, an expiry month of 2
            // gives 3 > 2 and shows this error. An expiry month of 3 passes, so a card stays valid
            // through its whole expiry month.
            val errorMessage: String = app.resources.getString(R.string.expired_expiry_date)
            val errorSpannable = SpannableString(errorMessage)

            // The error text is shown first, then the view's validate action runs, and the order
            // is not finished on this path.
            withView(showErrorAction(errorSpannable))
            withView(validateCardAction)

            return
        }

        finishOrder(selectedCard)
    }

    fun finishOrder(card: Card) {
        // A null billing address, or one marked as the delivery address, takes the delivery path.
        // A billing address with isDeliveryAddress false takes the billing path.
        val showBillingAddress = card.billingAddress?.isDeliveryAddress ?: true

        // The order gets mode 1, no reference and the method "online". Only the billing path
        // passes it on, while the delivery path sends OnlinePaymentFormData wrapping the card.
        val order = PaymentOrder()
        order.setCard(card)
        order.setMode(1)
        order.setReference(null)
        order.paymentMethod = "online"

        val onlinePaymentFormData = OnlinePaymentFormData(
            card,
            true,
            null
        )

        if (showBillingAddress) {
            withView(finishOrderWithDeliveryAction(onlinePaymentFormData))
        } else {
            // Kept on the presenter so the chosen billing address stays readable alongside the
            // order.
            this.billingAddress = card.billingAddress
            withView(finishOrderWithBillingAction(order))
        }
    }
}
