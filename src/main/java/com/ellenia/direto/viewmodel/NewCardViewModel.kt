/*
 * Drives a card-entry flow over steps 0 to 4. Steps 0 to 3 collect the number, cardholder name,
 * expiry and CVV into `card`, and step 4 is the summary with address and installments. nextStep
 * checks the current field through getFieldValue and validateField before it moves `currentStep`
 * and posts `stepIndex`. previousStep walks back, and below step 0 it posts `finishWithResult`. A
 * new card number starts a brand lookup, and its reply sets `onlineAcceptance`, which step 0 needs
 * in order to pass. onCreate must run first, because it subscribes to the cart details that fill
 * in the amount, address and default installment.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.autofill.AutofillManager
import com.ellenia.direto.model.PaymentOrder
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.span
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.repositories.CardRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.viewmodel.data.NewCardData
import java.util.HashMap
import kotlin.ranges.coerceAtMost
import rx.Subscription
import com.ellenia.mahaloPoke.R

class NewCardViewModel : BaseViewModel() {
    /**
     * The face of the card the screen shows. setCardSide posts a value only when the side actually
     * changes.
     */
    enum class CardSide {
        FRONT,
        BACK
    }

    /**
     * Animation cues posted to transitionLiveData by showContent, hideContent, showOptions and
     * hideOptions.
     */
    enum class Transition {
        SHOW_CONTENT,
        HIDE_CONTENT,
        SHOW_OPTIONS,
        HIDE_OPTIONS
    }

    /**
     * Color resources and brand keys that applyCardBrand matches against the brand string returned
     * by the lookup.
     */
    companion object {
        private const val BRAND_NERO = R.color.nero
        private const val BRAND_ZAMBEZI = R.color.zambezi
        private const val BRAND_NAVY_BLUE = R.color.navy_blue
        private const val BRAND_VENETIAN_RED = R.color.venetian_red
        private const val BRAND_TANGERINE = R.color.tangerine
        private const val BRAND_CERULEAN = R.color.cerulean
        private const val BRAND_AUBERGINE = R.color.aubergine
        private const val BRAND_RESOLUTION_BLUE = R.color.resolution_blue

        /**
         * applyCardBrand compares these keys by exact, case-sensitive equality, so any other
         * spelling falls to the default color.
         */
        private const val BRAND_VISA = "visa"
        private const val BRAND_HIPER = "hiper"
        private const val BRAND_AURA = "aura"
        private const val BRAND_MASTERCARD = "mastercard"
        private const val BRAND_DINERS = "diners"
        private const val BRAND_AMEX = "amex"
        private const val BRAND_JCB = "jcb"
        private const val BRAND_ELO = "elo"
        private const val BRAND_HIPERCARD = "hipercard"
        private const val BRAND_DISCOVER = "discover"
    }

    /**
     * The page the screen should show, from 0 to 4. nextStep, previousStep and the scanner result
     * set it.
     */
    val stepIndex = MutableLiveData<Int>()
    /**
     * setFieldValue sets this: the theme color with a white chevron when the field has text, gray
     * with a black chevron when it does not.
     */
    val nextButton = MutableLiveData<NewCardData.ViewPagerButton>()
    // Also shows the next button, which the summary step hides
    val cardBackVisible = MutableLiveData<Boolean>(true)
    val backButton = MutableLiveData<NewCardData.ViewPagerButton>()
    /**
     * These four are pushed to the view only by the scanner result. Typed values reach `card`
     * through setFieldValue instead.
     */
    val cardNumberField = MutableLiveData<String>()
    val expiryField = MutableLiveData<String>()
    val cvvField = MutableLiveData<String>()
    val cardholderField = MutableLiveData<String>()
    val brandName = MutableLiveData<String>()
    val brandImage = MutableLiveData<String>()
    val brandColor = MutableLiveData<Int>()
    /**
     * Carries the step index together with its message, so the view can tie the error to its page.
     */
    val errorMessage = MutableLiveData<NewCardData.Error>()
    /**
     * The step being left, posted before currentStep advances.
     */
    val stepChanged = MutableLiveData<Int>()
    val brandsList = MutableLiveData<List<CardBrandWrapper>>()
    val installmentCount = MutableLiveData<Int>()
    val cartDetails = MutableLiveData<CartDetails>()
    val addressText = MutableLiveData<CharSequence>()
    val addressMargin = MutableLiveData<Int>()
    val optionsVisible = MutableLiveData<Boolean>()
    val billingCheckBoxVisible = MutableLiveData<Boolean>()
    val contentAddressVisible = MutableLiveData<Boolean>()
    val installmentText = MutableLiveData<CharSequence>()
    val installmentGroupVisible = MutableLiveData<Boolean>()
    val contentVisible = MutableLiveData<Boolean>()
    val cardSideLiveData = MutableLiveData<CardSide>()
    val resultPending = MutableLiveData<Boolean>()
    val transitionLiveData = MutableLiveData<Transition>()
    val cardIcon = MutableLiveData<Drawable>()
    val gotoAddress = MutableLiveData<Boolean>()
    val gotoInstallments = MutableLiveData<Boolean>()
    val installmentsVisible = MutableLiveData<Boolean>()
    val installmentAmount = MutableLiveData<Double>()

    /**
     * Both objects are built on first use, and onCreate makes the first call to each.
     */
    private val componentLazy = lazy { PaymentPresenterComponent() }

    private val cardRepositoryLazy = lazy { CardRepository() }

    /**
     * The single Card that the setters fill and finishOrder hands to the order.
     */
    val card = Card()

    var isFirstLoad = true

    /**
     * Stays false until a lookup reply says the brand is accepted. Step 0 cannot pass while it is
     * false.
     */
    private var onlineAcceptance = false
    /**
     * The lookup still in flight. It is cancelled whenever a new number is set.
     */
    private var brandSubscription: Subscription? = null
    private var cartAddress: Address? = null

    /**
     * These three flags decide what showContent reveals on the summary.
     */
    private var canSplit = false
    private var addressMissing = false
    private var hasValidAddress = false
    var amount = 0.0
    var address: Address? = null
        private set
    var cardSide = CardSide.FRONT
        private set
    /**
     * Cleared by the billing-address result. If the picker returns without an address while this
     * is set, the options are hidden.
     */
    var addressPending = false
    /**
     * The step index that nextStep and previousStep move, kept apart from the LiveData.
     */
    var currentStep = 0
    // The finalize box of the summary step
    var enabled = false

    private fun cardRepository() = cardRepositoryLazy.value

    fun paymentComponent() = componentLazy.value

    /**
     * The cart-details subscription comes first, so applyCartDetails runs whenever the component
     * emits. The accepted brands are then fetched into brandsList.
     */
    override fun onCreate(activity: Activity, bundle: Bundle?) {
        super.onCreate(activity, bundle)

        paymentComponent().subscribeCartDetails { applyCartDetails(it) }
        cardRepository()
                .getAcceptedCards(object : OnNextSubscriber<List<CardBrandWrapper>>() {
                    override fun onNext(brands: List<CardBrandWrapper>) {
                        brandsList.value = brands
                    }
                })

        val white = ContextCompat.getColor(app, R.color.white)
        // If either drawable cannot be loaded, return@run skips this block. The back button and
        // icon then stay unset and showOptions is not called, but selectOption below still runs.
        ContextCompat.getDrawable(app, R.drawable.ic_credit_card_black_24px)?.run {
            val chevron = ContextCompat.getDrawable(app, R.drawable.ic_chevron_left)
                    ?.let { DrawableHelper.tint(it, white) }
                    ?: return@run
            val creditIcon = DrawableHelper.wrap(this)

            gotoInstallments.value = true
            optionsVisible.value = false
            backButton.value = NewCardData.ViewPagerButton(
                    AppSettings.default.color,
                    chevron
            )
            cardIcon.value = creditIcon
            showOptions()
        }
        paymentComponent().selectOption("select_online_payment")
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        // Set for every request code, before any branch runs, even on a cancelled result.
        resultPending.value = true

        when (requestCode) {
            151 -> {
                // A missing address extra returns early and changes nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val address = data.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)
                            ?: return
                    setAddress(address)
                }
            }

            // Billing address picker
            152 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val address = data.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)
                            ?: return

                    // The pending flag and the visibility flags are set before setAddress, so they
                    // change even when setAddress returns early.
                    addressPending = false
                    optionsVisible.value = true
                    contentAddressVisible.value = false

                    setAddress(address)
                } else if (addressPending) {
                    optionsVisible.value = false
                    addressPending = false
                }
            }

            // Card scanner: jump to the first field that did not validate
            150 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val map = data.getSerializableExtra("cardDetails")
                            ?.let { it as? HashMap<*, *> }
                            ?: return

                    // Starts at the summary, and each failing field lowers it to its own index, so
                    // the earliest failure wins. Example: with a bad holder name and a bad CVV,
                    // min(4,1) gives 1, then min(1,3) stays 1, so page 1 is shown.
                    var minimumStep = 4

                    // A missing key becomes an empty string.
                    val number = (map["cardNumber"] as String?) ?: ""
                    if (ValidationUtil.validateCardNumber(number)) {
                        cardNumberField.value = number
                        // This also starts a brand lookup, just as typing a number does.
                        setCardNumber(number)
                    } else {
                        minimumStep = minimumStep.coerceAtMost(0)
                    }

                    val holderName = (map["cardHolderName"] as String?) ?: ""
                    if (ValidationUtil.validateCardholderName(holderName)) {
                        cardholderField.value = holderName
                        setCardholderName(holderName)
                    } else {
                        minimumStep = minimumStep.coerceAtMost(1)
                    }

                    val expiry = (map["cardExpiry"] as String?) ?: ""
                    // Index 0 is the month flag and index 1 the year flag, as validateField's
                    // messages show. Both must hold.
                    if (ValidationUtil.validateExpiry(expiry)[0] && ValidationUtil.validateExpiry(expiry)[1]) {
                        expiryField.value = expiry
                        setExpiry(expiry)
                    } else {
                        minimumStep = minimumStep.coerceAtMost(2)
                    }

                    val cvv = (map["cardCVV"] as String?) ?: ""
                    if (ValidationUtil.validateCvv(cvv)) {
                        cvvField.value = cvv
                        setCvv(cvv)
                    } else {
                        minimumStep = minimumStep.coerceAtMost(3)
                    }

                    stepIndex.value = minimumStep
                }
            }

            153 -> {
                // Runs for any result code, without looking at the data.
                gotoInstallments.value = true
                installmentsVisible.value = false
            }

            154 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The chosen installment comes back as a Splitting and replaces the default
                    // set in applyCartDetails.
                    val extra = data.getParcelableExtra<Splitting>("installment") ?: return
                    setInstallment(extra)
                }
            }
        }
    }

    /**
     * Returns null when the value passes, and also for any step outside 0 to 3, so the summary
     * step always passes. A well-formed number still fails with a brand error until the lookup has
     * set onlineAcceptance.
     */
    private fun validateField(step: Int, value: String): NewCardData.Error? {
        when (step) {
        // Card
            0 -> {
                if (!ValidationUtil.validateCardNumber(value)) {
                    return NewCardData.Error(step, app.resources.getString(R.string.invalid_field, app.resources.getString(R.string.card_number)))
                } else if (!onlineAcceptance) {
                    return NewCardData.Error(step, app.resources.getString(R.string.card_brand_not_accepted))
                }
            }

        // Cardholder
            1 -> {
                if (!ValidationUtil.validateCardholderName(value)) {
                    return NewCardData.Error(step, app.resources.getString(R.string.invalid_field, app.resources.getString(R.string.cardholder_name)))
                }
            }

        // Expiration
            2 -> {
                // Example: [true, false] reports the year, [false, true] the month, and [false,
                // false] the whole date.
                val expiryValid = ValidationUtil.validateExpiry(value)

                if (!expiryValid[0] && !expiryValid[1]) {
                    return NewCardData.Error(step, app.resources.getString(R.string.invalid_field, app.resources.getString(R.string.card_expiry_date)))
                } else if (!expiryValid[0] && expiryValid[1]) {
                    return NewCardData.Error(step, app.resources.getString(R.string.invalid_field, app.resources.getString(R.string.expiry_month)))
                } else if (expiryValid[0] && !expiryValid[1]) {
                    return NewCardData.Error(step, app.resources.getString(R.string.invalid_field, app.resources.getString(R.string.expiry_year)))
                }
            }

        // CVV
            3 -> {
                if (!ValidationUtil.validateCvv(value)) {
                    return NewCardData.Error(step, app.resources.getString(R.string.invalid_field, app.resources.getString(R.string.card_cvv)))
                }
            }
        }

        return null
    }

    /**
     * Reads back what the setters stored. A null field and any index outside 0 to 3 both give an
     * empty string.
     */
    private fun getFieldValue(fieldIndex: Int): String {
        return when (fieldIndex) {
            0 -> card.number
            1 -> card.holderName
            2 -> card.expiry
            3 -> card.cvv
            else -> ""
        } ?: ""
    }

    private fun setCardNumber(cardNumber: String) {
        brandSubscription?.unsubscribe()
        // This compares against the previous number, because card.number is only overwritten at
        // the end. Setting the same number again keeps the acceptance flag but still restarts the
        // lookup.
        if (cardNumber != card.number) {
            onlineAcceptance = false
        }

        // Any earlier lookup is cancelled first, so only the response for the latest number can
        // set the brand and acceptance. A changed number counts as not accepted until its own
        // lookup answers. When storeEncoded is null, no lookup runs, the subscription becomes
        // null and onlineAcceptance keeps its value from above.
        brandSubscription = cardRepository()
                .run {
                    AppSettings.default.storeEncoded?.let {
                        webservices.cardBrand(
                                AppSettings.default.brand,
                                it,
                                cardNumber
                        )
                                .compose(DefaultSchedulers.transformer())
                                .subscribe(object : OnNextSubscriber<CardBrandResponse>() {
                                    override fun onNext(response: CardBrandResponse) {
                                        // Drops a reply that arrives after this subscription was
                                        // cancelled.
                                        if (!isUnsubscribed) {
                                            // A reply without data counts as not accepted, and the
                                            // brand becomes an empty string, which gets the
                                            // default color.
                                            onlineAcceptance = response.data?.online_acceptance
                                                    ?: false
                                            applyCardBrand(response.data?.brand
                                                    ?: "", response.data?.card_brand_image ?: "")
                                        }
                                    }
                                })
                    }
                }

        card.number = cardNumber
    }

    private fun setCardholderName(cardholderName: String) {
        card.holderName = cardholderName
    }

    private fun setExpiry(expiry: String) {
        // Expects "MM/YY"-style input, e.g. "08/27" gives month 8 and year 27. Anything without
        // exactly one slash leaves the month and year untouched. A non-numeric part becomes null.
        val values = expiry.split("/")

        // The raw text is stored even when it cannot be split, so getFieldValue returns exactly
        // what was typed.
        card.expiry = expiry
        if (expiry.isNotEmpty() && values.size == 2) {
            card.expiryMonth = values[0].toIntOrNull()
            card.expiryYear = values[1].toIntOrNull()
        }
    }

    private fun setCvv(cvv: String) {
        card.cvv = cvv
    }

    /**
     * A null or empty address shows the add_address prompt with an eight_dp margin. A valid one
     * shows its display text plus an edit icon with no margin. card.billingAddress is replaced
     * only by a valid address, while `address` takes whatever is passed.
     */
    fun setAddress(address: Address?) {
        val isValidAddress = address != null && !address.isEmpty()

        val text = if (isValidAddress) address?.displayText() ?: "" else app.getString(R.string.add_address)
        val margin = if (isValidAddress) 0 else app.resources.getDimensionPixelSize(R.dimen.eight_dp)

        var content: CharSequence = text

        if (isValidAddress) {
            card.billingAddress = address
            // Append an edit icon after the address text
            content = "$content ".run {
                ContextCompat.getDrawable(app, R.drawable.ic_edit)
                        ?.run {
                            // A new drawable from the constant state lets setBounds size this copy
                            // to twelve_dp without touching other users of the resource.
                            constantState?.newDrawable()
                                    ?.let { DrawableHelper.wrap(it) }
                                    ?.let {
                                        app.resources.getDimensionPixelSize(R.dimen.twelve_dp)
                                                .let { size ->
                                                    it.setBounds(
                                                            0,
                                                            0,
                                                            size,
                                                            size
                                                    )
                                                }
                                        it
                                    }
                                    ?.let { ImageSpan(it, ImageSpan.ALIGN_BASELINE) }
                        }
                        ?.let { span(it, length - 1, length) }
            } ?: return
        }

        addressMissing = !isValidAddress
        this.address = address
        addressText.value = content
        addressMargin.value = margin
    }

    /**
     * The split and its rate go into the card for the order. The text and the amount go to the
     * view.
     */
    private fun setInstallment(splitting: Splitting) {
        installmentText.value = splitting.getSplitDescription()
        card.split = splitting.split
        card.splitRate = splitting.splitRate
        installmentAmount.value = splitting.transactionValue
    }

    private fun applyCartDetails(details: CartDetails) {
        // A Splitting built from 1, the total twice and two zeros. It stays the default until a
        // choice comes back through request code 154.
        val fallbackInstallment = Splitting(
                1,
                details.total,
                details.total,
                0.0,
                0.0
        )

        amount = details.total
        canSplit = details.allowsSplitting
        // Whether the cart has an address decides whether the billing checkbox appears on the
        // summary.
        hasValidAddress = details.address != null && !details.address.isEmpty()
        cartAddress = details.address

        setAddress(details.address)
        setInstallment(fallbackInstallment)

        installmentCount.value = details.maxInstallments
        cartDetails.value = details
        // This overwrites the transactionValue that setInstallment just posted with the cart
        // total.
        installmentAmount.value = amount
    }

    /**
     * Example: at step 2 with a valid expiry, it posts stepChanged 2, sets currentStep to 3, turns
     * the card to its back and reloads the stored CVV. At step 4, step 5 exceeds the limit and
     * nothing happens.
     */
    fun nextStep() {
        val currentStepIndex = currentStep
        val step = currentStepIndex + 1
        if (step > 4) {
            return
        }

        // The field being left is checked, not the one being entered.
        val value = getFieldValue(currentStepIndex)

        validateField(currentStep, value)?.let {
            errorMessage.value = it
            return
        }

        stepChanged.value = currentStep
        currentStep = step

        if (step == 1) {
            hideOptions()
        }

        if (step == 3) {
            setCardSide(CardSide.BACK)
        }

        if (step == 4) {
            setCardSide(CardSide.FRONT)
            resultPending.value = true
            cardBackVisible.value = false
            showContent()
        }

        // When a page that already holds a value is entered again, that value is checked at once
        // and its error is shown, but the step still advances. setFieldValue then restores the
        // button state, and on the summary, index 4, it only grays the button.
        getFieldValue(step).let { stepValue ->
            if (stepValue.isNotEmpty()) {
                validateField(step, stepValue)?.let { errorMessage.value = it }
            }

            setFieldValue(stepValue, step)
        }

        stepIndex.value = step
    }

    private fun showContent() {
        transitionLiveData.value = Transition.SHOW_CONTENT

        contentVisible.value = true
        contentAddressVisible.value = addressMissing
        billingCheckBoxVisible.value = hasValidAddress
        installmentGroupVisible.value = canSplit
    }

    private fun hideContent() {
        transitionLiveData.value = Transition.HIDE_CONTENT

        contentVisible.value = false
        contentAddressVisible.value = false
        billingCheckBoxVisible.value = false
        installmentGroupVisible.value = false
    }

    private fun showOptions() {
        transitionLiveData.value = Transition.SHOW_OPTIONS
    }

    private fun hideOptions() {
        transitionLiveData.value = Transition.HIDE_OPTIONS
    }

    /**
     * A blank value such as "  " fails the check and gets the gray button. If the chevron drawable
     * is missing, the method returns before the value reaches the card.
     */
    fun setFieldValue(fieldValue: String, index: Int) {
        val onValue = fieldValue.isNotEmpty() && fieldValue.isNotBlank()

        if (onValue) {
            ContextCompat.getColor(app, R.color.white)
                    .let { white ->
                        ContextCompat.getDrawable(app, R.drawable.ic_chevron_right)
                                ?.let { DrawableHelper.tint(it, white) }
                                ?.let {
                                    nextButton.value = NewCardData.ViewPagerButton(
                                            AppSettings.default.color,
                                            it
                                    )
                                }
                                ?: return
                    }
        } else {
            ContextCompat.getColor(app, R.color.gray30)
                    .let { offColor ->
                        val onColor = ContextCompat.getColor(app, R.color.black)

                        ContextCompat.getDrawable(app, R.drawable.ic_chevron_right)
                                ?.let { DrawableHelper.tint(it, onColor) }
                                ?.let {
                                    nextButton.value = NewCardData.ViewPagerButton(
                                            offColor,
                                            it
                                    )
                                }
                                ?: return
                    }
        }

        // Indexes outside 0 to 3 store nothing.
        when (index) {
            0 -> setCardNumber(fieldValue)
            1 -> setCardholderName(fieldValue)
            2 -> setExpiry(fieldValue)
            3 -> setCvv(fieldValue)
        }
    }

    /**
     * From step 0 it posts an empty Intent to finishWithResult and leaves currentStep unchanged.
     * Going from 4 to 3 brings back the card back and hides the summary. Going to 0 reruns
     * setCardNumber with the stored number, which restarts the brand lookup.
     */
    fun previousStep() {
        val step = currentStep - 1
        if (step < 0) {
            finishWithResult.value = Intent()
            return
        }

        if (step == 0) {
            showOptions()
        }

        if (step == 3) {
            setCardSide(CardSide.BACK)
            cardBackVisible.value = true
            hideContent()
        }

        if (step == 2) {
            setCardSide(CardSide.FRONT)
        }

        val value = getFieldValue(step)
        currentStep = step
        setFieldValue(value, step)
        stepIndex.value = step
    }

    /**
     * Always consumes the back press, so leaving the screen happens only through finishWithResult
     * at step 0.
     */
    override fun onBackPressed(): Boolean {
        previousStep()
        return true
    }

    private fun setCardSide(side: CardSide) {
        if (cardSide == side) {
            return
        }

        cardSide = side
        cardSideLiveData.value = side
    }

    private fun applyCardBrand(brand: String, brandImage: String) {
        // Example: "visa" gives resolution_blue. "amex" and "jcb" share navy_blue, and "elo",
        // "mastercard" and any unknown brand all give nero.
        val color = when (brand) {
            BRAND_VISA -> BRAND_RESOLUTION_BLUE
            BRAND_MASTERCARD -> BRAND_NERO
            BRAND_AMEX -> BRAND_NAVY_BLUE
            BRAND_HIPER -> BRAND_TANGERINE
            BRAND_DINERS -> BRAND_CERULEAN
            BRAND_AURA -> BRAND_ZAMBEZI
            BRAND_JCB -> BRAND_NAVY_BLUE
            BRAND_ELO -> BRAND_NERO
            BRAND_HIPERCARD -> BRAND_VENETIAN_RED
            BRAND_DISCOVER -> BRAND_AUBERGINE
            else -> BRAND_NERO
        }

        brandName.value = brand
        this.brandImage.value = brandImage
        brandColor.value = color
    }

    fun openAddressPickerResult() {
        // Request code 152 is handled by the billing-address branch in onActivityResult.
        navigateForResult.value = IntentForResult(IntentsFactory.createBillingAddressIntent(app), 152)
    }

    // Pays with the card typed in: the online checkout places the order
    fun finishOrder() {
        val order = PaymentOrder(paymentMethod = "online")
        order.setCard(card)
        order.setMode(1)
        navigate.value = IntentsFactory.createOnlineCheckoutIntent(app, order)
    }

    // Offers the system's autofill for the field that has the focus
    fun requestAutoFill(context: Context) {
        val view = (context as? Activity)?.currentFocus ?: return
        // AutofillManager exists only from API 26. Below that the call does nothing, and it also
        // does nothing when autofill is disabled.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(AutofillManager::class.java)?.takeIf { it.isEnabled }?.requestAutofill(view)
        }
    }

    // The summary is shown: a card with no billing address asks for one
    fun onContentShown() {
        if (addressMissing) {
            gotoAddress.value = true
        }
    }

    // Nothing waits on the summary being hidden
    fun onContentHidden() {}

    fun openCardScanner() {
        // Request code 150 is handled by the scanner branch, which decides which page to show.
        navigateForResult.value = IntentForResult(IntentsFactory.createCameraIntent(app), 150)
    }
}
