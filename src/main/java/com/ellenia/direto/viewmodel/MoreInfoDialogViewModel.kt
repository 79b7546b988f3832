/*
 * Backs a store information dialog: it loads the store, then the user's saved address, then the
 * store's contact channels, and fills text and visibility LiveData from all three. onCreate builds
 * the chain from nested callbacks. Each update step records a private has-flag, and
 * updateVisibility then copies those flags into the visibility LiveData and clears loading, so it
 * must run after the other updates. The dialog can also open an address screen for a result under
 * request code 550. It saves either the returned address or a takeout choice to the address
 * repository and marks isAddressSelected.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.formatted
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.toPriceString
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.mahaloPoke.R

class MoreInfoDialogViewModel : BaseViewModel() {

    private val storeRepository by lazy { StoreRepository() }
    private val addressRepository by lazy { AddressRepository() }
    private val cartRepository by lazy { CartRepository() }

    /**
     * Written by the update steps and read only by updateVisibility.
     */
    private var hasInstructions = false
    private var hasSchedule = false
    private var hasContactChannels = false

    /**
     * Written only through setDeliveryEnabled and not read in this class.
     */
    var isDeliveryEnabled = false
    /**
     * Filled by updateContactChannels; an empty string when that channel is absent.
     */
    var phoneNumber = ""
    var whatsAppNumber = ""
    var email = ""

    val deliveryFeeText = MutableLiveData<String>()
    val addressText = MutableLiveData<String>()
    val scheduleText = MutableLiveData<String>()
    val notesText = MutableLiveData<String>()
    val isAddressSelected = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val isInstructionsVisible = MutableLiveData<Boolean>()
    val isScheduleVisible = MutableLiveData<Boolean>()
    val isContentVisible = MutableLiveData<Boolean>()
    val isContactVisible = MutableLiveData<Boolean>()
    val isFeeVisible = MutableLiveData<Boolean>()
    val isPhoneVisible = MutableLiveData<Boolean>()
    val isWhatsAppVisible = MutableLiveData<Boolean>()
    val isEmailVisible = MutableLiveData<Boolean>()
    val isWhatsAppButtonVisible = MutableLiveData<Boolean>()
    val isCallButtonVisible = MutableLiveData<Boolean>()

    /**
     * Every section starts hidden while loading is on. Sections appear only after the whole load
     * chain reaches updateVisibility.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        loading.setValue(true)

        isInstructionsVisible.setValue(false)
        isScheduleVisible.setValue(false)
        isContentVisible.setValue(false)
        isContactVisible.setValue(false)

        // The callbacks are built inside out, so the store load feeds address loading, then
        // contact loading, then the UI update.
        val onLoadInfoSuccess = loadInfoCallback()
        val onLoadModels = onLoadModelsCallback(onLoadInfoSuccess)

        storeRepository.loadStore().observeOnce(onLoadStoreCallback(onLoadModels))
    }

    /**
     * A Notes channel suppresses the welcome text, so the instructions section stays hidden when
     * one exists. Missing waiting times default to 0, and a store not available for delivery
     * clears the schedule flag.
     */
    private fun loadInfoCallback(): (Store, Address?, List<ContactChannel?>?) -> Unit = { store, address, contactChannels ->
        // The welcome is the store's text; the notes are a contact channel. The time frame is the
        // delivery's wait, in minutes
        val hasNotes = contactChannels?.any { it?.contactType() == ContactChannel.ContactType.Notes } == true
        updateAddressText(store.settingsText, hasNotes)
        updateTimeFrame(!store.isAvailableForDelivery(), store.minWaitingTime ?: 0, store.maxWaitingTime ?: 0)
        updateDeliveryFee(store.freeDeliveryText.orEmpty(), store.reliableCheapestDeliveryFee == true, store.cheapestDeliveryFee, address)
        updateContactChannels(contactChannels)
        updateVisibility()
    }

    // Loads the user's address and the contact channels before showing the store info
    private fun onLoadModelsCallback(onLoadInfoSuccess: (Store, Address?, List<ContactChannel?>?) -> Unit): (Store) -> Unit = { store ->
        loadUserAddress { address ->
            requestContactChannels { contactChannels ->
                onLoadInfoSuccess(store, address, contactChannels)
            }
        }
    }

    /**
     * A null store stops the chain before the address and contact loads.
     */
    private fun onLoadStoreCallback(onLoadModels: (Store) -> Unit): (Store?) -> Unit = { store ->
        if (store != null) {
            onLoadModels(store)
        }
    }

    /**
     * Reads the cart once, so the address screen gets the cart's formatted schedule date, or null
     * when there is no cart or date. The intent goes out through navigateForResult with request
     * code 550, which onActivityResult matches.
     */
    fun openAddress() {
        loadCart { cart ->
            val scheduleDate = cart?.scheduleDate()?.formatted()
            navigateForResult.value = IntentForResult(
                    IntentsFactory.createAddressIntentFrom(app, scheduleDate, "more_info"),
                    550)
        }
    }

    private fun loadCart(onLoadSuccess: (Cart?) -> Unit) {
        cartRepository.getCart(AppSettings.default.storeId).observeOnce { cart -> onLoadSuccess(cart) }
    }

    /**
     * Only request code 550 is handled, and a missing address extra changes nothing.
     * isAddressSelected becomes true inside the save callback.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        if (requestCode == 550) {
            val address: Address? = data?.getParcelableExtra(AddressParentFragment.resultAddressKey)
            if (address != null) {
                addressRepository.saveAddress(address, AppSettings.default.storeId) { isAddressSelected.setValue(true) }
            }
        }
    }

    companion object {

        @JvmStatic
        fun MoreInfoDialogViewModel.requestOpenAddress() {
            openAddress()
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.setDeliveryEnabled(isDeliveryEnabled: Boolean) {
            this.isDeliveryEnabled = isDeliveryEnabled
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.selectTakeout() {
            analytics().logEvent("address", "select_takeout", mapOf("from" to "more_info"))
            analytics().logEvent("address", "done", mapOf("from" to "more_info"))

            addressRepository.saveAddress(Address(takeout = 1), AppSettings.default.storeId)
            isAddressSelected.setValue(true)
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.updateTimeFrame(closed: Boolean, openingHour: Int, closingHour: Int) {
            if (closed) {
                hasSchedule = false
            } else {
                scheduleText.setValue(TimeFrame(openingHour, closingHour).format())
                hasSchedule = true
            }
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.updateAddressText(welcomeMsg: String?, isNotesVisible: Boolean) {
            if (!welcomeMsg.isNullOrEmpty() && !isNotesVisible) {
                this.addressText.setValue(welcomeMsg)
                hasInstructions = true
            } else {
                hasInstructions = false
            }
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.updateDeliveryFee(deliveryFeeMessage: String, storeHasCheapestFee: Boolean, cheapestFee: Double?, address: Address?) {
            if (deliveryFeeMessage.isNotEmpty()) {
                this.deliveryFeeText.setValue(deliveryFeeMessage)
            } else {
                val newFeeText = when {
                    storeHasCheapestFee && cheapestFee != null && address == null -> {
                        app.getString(R.string.starting_at_x, cheapestFee.toPriceString())
                    }
                    address != null -> when {
                        address.deliveryFee?.isFreeFor(Cart.DeliveryType.Delivery) == true -> app.getString(R.string.free)
                        address.deliveryFee != null -> {
                            // If the fee reads null here, the whole method returns and leaves
                            // deliveryFeeText unchanged.
                            val deliveryFee = address.deliveryFee ?: return
                            // Only the exact type string FIXED gives a plain price; any other type
                            // is shown as a starting-at percentage.
                            if (deliveryFee.type.equals("FIXED")) {
                                deliveryFee.price.toPriceString()
                            } else {
                                val price = TextHelper.formatPercentage(app, deliveryFee.price_percent)
                                app.getString(R.string.starting_at_y, price)
                            }
                        }
                        else -> app.getString(R.string.we_do_not_deliver_in_this_address)
                    }
                    else -> ""
                }

                if (newFeeText.isNotEmpty()) {
                    this.deliveryFeeText.setValue(newFeeText)
                    isFeeVisible.setValue(false)
                } else {
                    isFeeVisible.setValue(true)
                }
            }
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.loadUserAddress(callback: (Address?) -> Unit) {
            addressRepository.getAddress(AppSettings.default.storeId).observeOnce { address -> callback(address) }
        }

        @JvmStatic
        fun requestContactChannels(function: (List<ContactChannel?>?) -> Unit) {
            val encodedStoreId = AppSettings.default.storeEncoded ?: return
            app.webservices.getContactChannels(AppSettings.default.brand, encodedStoreId)
                    .compose(DefaultSchedulers.transformer())
                    .subscribe({ channels -> function(channels) }, { function(null) })
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.updateContactChannels(channels: List<ContactChannel?>?) {
            if (channels.isNullOrEmpty()) {
                hasContactChannels = false
                return
            }

            // Get Contacts
            val whatsApp = channels.find { it?.contactType() == ContactChannel.ContactType.WhatsApp }
            val phone = channels.find { it?.contactType() == ContactChannel.ContactType.Phone }
            val email = channels.find { it?.contactType() == ContactChannel.ContactType.Email }
            val notes = channels.find { it?.contactType() == ContactChannel.ContactType.Notes }

            // Verifies if has any possible Contact Channel
            if (whatsApp == null && phone == null && email == null && notes == null) {
                hasContactChannels = false
                return
            }

            hasContactChannels = true

            // The labelled this is needed because the local val email shadows the email property.
            this@updateContactChannels.phoneNumber = phone?.value ?: ""
            this@updateContactChannels.whatsAppNumber = whatsApp?.value ?: ""
            this@updateContactChannels.email = email?.value ?: ""
            isWhatsAppVisible.setValue(whatsApp != null)
            isPhoneVisible.setValue(phone != null)
            isEmailVisible.setValue(email != null)
            isWhatsAppButtonVisible.setValue(whatsApp != null && (phone != null || email != null))
            isCallButtonVisible.setValue(phone != null && email != null)
            notesText.setValue(notes?.value)
        }

        @JvmStatic
        fun MoreInfoDialogViewModel.updateVisibility() {
            loading.setValue(false)
            isInstructionsVisible.setValue(hasInstructions)
            isScheduleVisible.setValue(hasSchedule)
            isContentVisible.setValue(true)
            isContactVisible.setValue(hasContactChannels)
        }
    }
}
