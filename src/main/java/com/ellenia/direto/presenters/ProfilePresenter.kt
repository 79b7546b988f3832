/*
 * Drives the profile screen. On view creation it loads the user's info and saved addresses from
 * the web services, and loads saved cards once the observed store reports online payment as
 * available. Results go to the ProfileFragment through withView. The store, the cached user and
 * the per-store addresses also arrive through repository LiveData, so the fragment gets data from
 * both local sources and the network. Edits to user fields, the password, address names and
 * opt-out preferences, and the removal of cards and addresses, go through fragment dialogs that
 * call back into the private handlers here; these validate input, call the matching endpoint and
 * report the response to the fragment. Every network action is skipped when AppSettings has no
 * encoded store id, and bkpUser is the shared baseline for detecting and rolling back user field
 * changes.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.adapters.ProfileAdapter.UserInfoTypes
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.extensions.tracker
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.UserAddressesResponse
import com.ellenia.direto.model.wrapper.UserCardsResponse
import com.ellenia.direto.model.wrapper.UserInfoResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.mahaloPoke.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import rx.Subscription

/**
 * Presenter for ProfileFragment. onCreate must run before onViewCreated, because the card-loading
 * observer in onViewCreated is attached to storeData, which only onCreate assigns.
 */
class ProfilePresenter : SimplePresenter<ProfileFragment>() {

    /**
     * Null until onCreate assigns the repository's LiveData. Until then the safe calls skip
     * observing, and no card load can be triggered.
     */
    var storeData: LiveData<Store?>? = null
    /**
     * Each tracked subscription holds the latest request of one kind, so a repeated load
     * unsubscribes the earlier request before starting a new one. The save, delete, edit and
     * password requests are not kept in any field and are never cancelled here.
     */
    private var userSubscription: Subscription? = null
    private var addressSubscription: Subscription? = null
    private var cardsSubscription: Subscription? = null
    private var optoutsSubscription: Subscription? = null
    private var preferencesSubscription: Subscription? = null
    /**
     * Taken from the application singleton when the presenter is constructed, so the application
     * instance must already exist at that point.
     */
    val webservices: Webservices = DeliveryApplication.getInstance().webservices
    private val userRepository: UserRepository by lazy { UserRepository() }
    private val addressRepository: AddressRepository by lazy { AddressRepository() }
    private val storeRepository: StoreRepository by lazy { StoreRepository() }
    /**
     * Local copy of the user's name, document, email and phone. updateUser fills it after a
     * successful user load, and onSaveUserInfo changes or restores single fields. Until the first
     * load, its fields are those of a freshly built User.
     */
    private val bkpUser: User by lazy { User() }
    /**
     * Last address list received from the server. saveAddress checks it to decide whether a server
     * call is needed, and onRemoveAddress drops entries from it.
     */
    private var addresses: MutableList<Address> = ArrayList()

    /**
     * Starts observing the stored store as soon as the presenter is created. The fragment is told
     * only of non-null store values; null emissions are ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeData = storeRepository.loadStore()
        storeData?.observe(this, Observer {
            it?.let { store -> withView { it.storeChanged(store) } }
        })
    }

    /**
     * Registers observers for the cached user and for the addresses of AppSettings.storeId, then
     * requests fresh user info and addresses from the server. Both the local and the remote
     * address lists end up in fragment.addAddresses.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        userRepository.userLiveData().observe(this, Observer { user ->
            user?.let { withView { fragment -> fragment.userChanged(it) } }
        })
        addressRepository.addressesForStore(AppSettings.default.storeId)
            .observe(this, Observer { storeAddresses ->
                storeAddresses?.let { withView { fragment -> fragment.addAddresses(it) } }
            })
        loadUser()
        loadAddresses()
        // The store observer runs again on every store emission. Each emission whose
        // onlinePaymentAvailable is true calls loadCards, which cancels the previous card request.
        // False or null never requests cards.
        storeData?.observe(this, Observer { store ->
            store?.onlinePaymentAvailable?.let { onlinePaymentAvailable ->
                if (onlinePaymentAvailable) {
                    loadCards()
                }
            }
        })
        // Runs immediately, without waiting for any of the loads started above.
        withView { it.loadOptions() }
    }

    fun addNewAddress() {
        withView { it.addNewAddress() }
    }

    /**
     * The fragment is notified first. The current opt-out settings are then fetched, and on
     * success they are shown in a dialog whose result goes to onChangePreferences. A failed
     * request shows no dialog.
     */
    fun changeOptouts() {
        AppSettings.default.storeEncoded?.let { storeId ->
            withView { it.changeOptouts() }

            optoutsSubscription?.unsubscribe()
            optoutsSubscription = webservices.userOptouts(AppSettings.default.brand, storeId)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<UserOptoutsResponse>() {
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(userOptoutsResponse: UserOptoutsResponse) {
                        showProfileOptOutOptions(userOptoutsResponse)
                    }
                })
        }
    }

    /**
     * The fragment owns the dialog. Its confirm action hands the dialog view and dialog back to
     * onChangePassword, which reads and validates the fields.
     */
    fun changePassword() {
        withView {
            it.showChangePasswordDialog { dialogView, dialog ->
                this@ProfilePresenter.onChangePassword(dialogView, dialog)
            }
        }
    }

    fun logout() {
        withView { it.logout() }
    }

    /**
     * Offers edit and remove for the tapped address. Each choice opens its own dialog before any
     * request is sent.
     */
    fun onClickAddress(address: Address) {
        withView {
            it.showAddressOptions(
                address,
                { this@ProfilePresenter.editAddress(address) },
                { this@ProfilePresenter.removeAddress(address) }
            )
        }
    }

    fun onSaveUserInfo(userInfo: ProfileAdapter.UserInfoValues) {
        AppSettings.default.storeEncoded?.let { storeId ->
            var changed = false
            // Captured before the next when overwrites the field, so that onError can put the old
            // value back.
            val previousValue = when (userInfo.type) {
                UserInfoTypes.NAME -> bkpUser.name
                UserInfoTypes.DOCUMENT -> bkpUser.document
                UserInfoTypes.EMAIL -> bkpUser.email
                UserInfoTypes.PHONE -> bkpUser.phone
            }
            when (userInfo.type) {
                UserInfoTypes.NAME -> {
                    if (bkpUser.name != userInfo.value) {
                        changed = true
                        bkpUser.name = userInfo.value
                    }
                }

                UserInfoTypes.DOCUMENT -> {
                    if (bkpUser.document != userInfo.value) {
                        changed = true
                        bkpUser.document = userInfo.value
                    }
                }

                UserInfoTypes.EMAIL -> {
                    if (bkpUser.email != userInfo.value) {
                        changed = true
                        bkpUser.email = userInfo.value
                    }
                }

                UserInfoTypes.PHONE -> {
                    if (bkpUser.phone != userInfo.value) {
                        changed = true
                        bkpUser.phone = userInfo.value
                    }
                }
            }

            // Validation checks the submitted value, with null treated as an empty string. Only
            // the rule for this field type runs.
            if (changed) {
                var errorMessage: String? = null
                when (userInfo.type) {
                    UserInfoTypes.NAME -> {
                        if (!ValidationUtil.isValidName(userInfo.value ?: "")) {
                            errorMessage = context.getString(R.string.name_error)
                        }
                    }

                    UserInfoTypes.DOCUMENT -> {
                        if (!ValidationUtil.isValidDocument(userInfo.value ?: "")) {
                            errorMessage = context.getString(R.string.document_error)
                        }
                    }

                    UserInfoTypes.EMAIL -> {
                        if (!ValidationUtil.isValidEmail(userInfo.value ?: "")) {
                            errorMessage = context.getString(R.string.invalid_email)
                        }
                    }

                    UserInfoTypes.PHONE -> {
                        if (!ValidationUtil.isValidPhone(userInfo.value ?: "")) {
                            errorMessage = context.getString(R.string.invalid_telephone)
                        }
                    }
                }

                // Because let is inline, this return leaves onSaveUserInfo itself, so no request
                // is made for an invalid value.
                errorMessage?.let { message ->
                    withView { it.showUserInfoError(message, userInfo) }
                    return
                }

                // Each field type maps to exactly one request key. Phone goes under "tel1"; name,
                // document and email use their own names as keys.
                val params = when (userInfo.type) {
                    UserInfoTypes.NAME -> {
                        mapOf("name" to userInfo.value)
                    }

                    UserInfoTypes.PHONE -> {
                        mapOf("tel1" to userInfo.value)
                    }

                    UserInfoTypes.DOCUMENT -> {
                        mapOf("document" to userInfo.value)
                    }

                    UserInfoTypes.EMAIL -> {
                        mapOf("email" to userInfo.value)
                    }
                }

                tracker.trackEvent("profile", "change_user_info")
                // The request is not stored in a subscription field, so quick repeated saves can
                // overlap and none is cancelled.
                webservices.saveUserInfo(AppSettings.default.brand, storeId, params)
                    .compose(DefaultSchedulers.transformer())
                    .subscribe(object : OnNextSubscriber<BasicResponse>() {
                        // On any failure the edited bkpUser field returns to previousValue, so the
                        // next attempt compares against the last accepted value. The fragment then
                        // shows a generic network error for this field.
                        override fun onError(e: Throwable) {
                            when (userInfo.type) {
                                UserInfoTypes.NAME -> bkpUser.name = previousValue
                                UserInfoTypes.DOCUMENT -> bkpUser.document = previousValue
                                UserInfoTypes.EMAIL -> bkpUser.email = previousValue
                                UserInfoTypes.PHONE -> bkpUser.phone = previousValue
                            }
                            withView { it.showUserInfoError(context.getString(R.string.generic_network_error), userInfo) }
                        }

                        // The fragment decides from the response whether the save succeeded.
                        // bkpUser keeps the new value in either case.
                        override fun onNext(response: BasicResponse) {
                            withView { it.saveUserInfoResult(userInfo, params, response) }
                        }
                    })
            }
        }
    }

    /**
     * Saves an address for the current store. A match in the loaded list reuses that stored
     * instance and is only saved locally. Otherwise, a non-new address goes to the server first
     * and is saved locally only on a Success status. A new address is saved locally without any
     * request.
     */
    fun saveAddress(address: Address) {
        AppSettings.default.storeEncoded?.let { storeId ->
            var addressToSave = address
            var updateServer = true
            // An address the user already has is only stored locally
            addresses.forEach {
                if (it.equals(address)) {
                    addressToSave = it
                    updateServer = false
                }
            }

            // The server request carries only the address line of the address passed in.
            if (updateServer && !addressToSave.isNew()) {
                webservices.saveUserAddresses(
                    AppSettings.default.brand,
                    storeId,
                    mapOf("address" to address.addressLine())
                )
                    .compose(DefaultSchedulers.transformer())
                    .subscribe(object : OnNextSubscriber<BasicResponse>() {
                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(basicResponse: BasicResponse) {
                            // On success the local save callback is ignored, and the fragment gets
                            // addressToSave directly. The local-only branch below instead reports
                            // the address that saveLocally returns.
                            if (basicResponse.statusType == BaseResponseOld.Status.Success) {
                                addressRepository.saveLocally(addressToSave, AppSettings.default.storeId) { }
                                withView { it.saveAddressResult(addressToSave) }
                            } else {
                                // A non-success status stores nothing locally and hands the whole
                                // response to the fragment.
                                withView { it.saveAddressFailed(basicResponse) }
                            }
                        }
                    })
            } else {
                addressRepository.saveLocally(addressToSave, AppSettings.default.storeId) { savedAddress ->
                    withView { it.saveAddressResult(savedAddress) }
                }
            }
        }
    }

    /**
     * Fetches the server's address list, replaces the in-memory list with it and sends it to the
     * fragment. A response without data or addresses leaves both untouched. A failed request tells
     * the fragment so it can show its error state.
     */
    private fun loadAddresses() {
        AppSettings.default.storeEncoded?.let{ storeId ->
            addressSubscription?.unsubscribe()
            addressSubscription = webservices.userAddresses(AppSettings.default.brand, storeId)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<UserAddressesResponse>() {
                    override fun onError(e: Throwable) {
                        withView { it.loadAddressesFailed() }
                    }

                    override fun onNext(userAddressesResponse: UserAddressesResponse) {
                        userAddressesResponse.data?.addresses?.let {
                            // From here on, saveAddress and onRemoveAddress work against this
                            // server list.
                            addresses = it
                            withView { fragment -> fragment.addAddresses(it) }
                        }
                    }
                })
        }
    }

    /**
     * Cancels any earlier card request and sends the returned cards to the fragment when present.
     * It is called on store updates with online payment and after a failed card removal.
     */
    private fun loadCards() {
        AppSettings.default.storeEncoded?.let { storeId ->
            cardsSubscription?.unsubscribe()
            cardsSubscription = webservices.userCards(AppSettings.default.brand, storeId)
                .compose<UserCardsResponse>(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<UserCardsResponse>() {
                    // In Rx, onCompleted and onError are exclusive, so completeLoadCards runs only
                    // after a request that ended without error.
                    override fun onCompleted() {
                        withView { it.completeLoadCards() }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(userCardsResponse: UserCardsResponse) {
                        userCardsResponse.data?.cards?.let {
                            withView { fragment -> fragment.loadCards(it) }
                        }
                    }
                })
        }
    }

    /**
     * Fetches the user, and on success copies name, document, phone and email into bkpUser and the
     * repository before notifying the fragment. The fragment is notified even when the response
     * holds no user.
     */
    private fun loadUser() {
        AppSettings.default.storeEncoded?.let { storeId ->
            userSubscription?.unsubscribe()
            userSubscription = webservices.userInfo(AppSettings.default.brand, storeId)
                .compose(DefaultSchedulers.transformer<UserInfoResponse>())
                .subscribe(object : OnNextSubscriber<UserInfoResponse>() {
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(userInfoResponse: UserInfoResponse) {
                        // Argument order follows the parameter list of updateUser (name, document,
                        // phone, email), not the field order of the user object.
                        userInfoResponse.data?.user?.let { updateUser(it.name, it.document, it.phone, it.email) }
                        withView { it.userInfoLoaded(userInfoResponse) }
                    }
                })
        }
    }

    // The server deletes the account; the session then ends as a logout does
    fun deleteAccount() {
        // Only onNext is overridden. A Success status logs out through the fragment, and any other
        // status shows the server's message.
        AppSettings.default.storeEncoded?.let { storeId ->
            webservices.deleteAccount(AppSettings.default.brand, storeId)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<BasicResponse>() {
                    override fun onNext(response: BasicResponse) {
                        if (response.statusType == BaseResponseOld.Status.Success) {
                            withView { it.logout() }
                        } else {
                            withView { it.showMessage(response.message) }
                        }
                    }
                })
        }
    }

    /**
     * The fragment is told the card is being removed before the server answers, and a successful
     * response needs no further step. A non-success status or a failed request reports the problem
     * and reloads the card list from the server so the screen matches it again.
     */
    fun removeCard(card: Card) {
        tracker.trackEvent("profile", "remove_card")
        AppSettings.default.storeEncoded?.let { storeId ->
            withView { it.removingCard(card) }
            webservices.deleteCard(AppSettings.default.brand, storeId, card.id ?: 0L)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<BasicResponse>() {
                    override fun onError(e: Throwable) {
                        withView { it.removeCardError() }
                        // This reload runs whether or not the store offers online payment.
                        loadCards()
                    }

                    override fun onNext(userCardsResponse: BasicResponse) {
                        if (userCardsResponse.getStatusType() != BaseResponseOld.Status.Success) {
                            withView { it.removeCardFailed(userCardsResponse) }
                            loadCards()
                        }
                    }
                })
        }
    }

    /**
     * Passes the response to the fragment to build the dialog. The checked flags it returns go to
     * onChangePreferences.
     */
    private fun showProfileOptOutOptions(userOptoutsResponse: UserOptoutsResponse) {
        withView {
            it.showOptoutDialog(userOptoutsResponse) { dialog, checkedItems ->
                this@ProfilePresenter.onChangePreferences(dialog, checkedItems)
            }
        }
    }

    /**
     * Earlier error marks are cleared first, so only the result of this attempt shows. The checks
     * run in this order: current password, new password, then confirmation. The first failure sets
     * one field error and stops. For example, a current password that fails isValidPassword
     * returns before the new password is looked at.
     */
    private fun onChangePassword(dialogView: View, dialog: AlertDialog) {
        AppSettings.default.storeEncoded?.let { storeId ->
            dialogView.findViewById<TextView>(com.ellenia.direto.R.id.error_message).visibility = View.GONE
            dialogView.findViewById<TextInputLayout>(com.ellenia.direto.R.id.current_password_text_input).error = null
            dialogView.findViewById<TextInputLayout>(com.ellenia.direto.R.id.new_password_text_input).error = null
            dialogView.findViewById<TextInputLayout>(com.ellenia.direto.R.id.confirm_password_text_input).error = null
            val currentPassword =
                dialogView.findViewById<GenericMaskedInput>(com.ellenia.direto.R.id.current_password_text).text.toString()
            val newPassword =
                dialogView.findViewById<GenericMaskedInput>(com.ellenia.direto.R.id.new_password_text).text.toString()
            val confirmPassword =
                dialogView.findViewById<GenericMaskedInput>(com.ellenia.direto.R.id.confirm_password_text).text.toString()

            if (!ValidationUtil.isValidPassword(currentPassword)) {
                dialogView.findViewById<TextInputLayout>(com.ellenia.direto.R.id.current_password_text_input).error =
                    context.getString(R.string.short_password)
                return
            }
            if (!ValidationUtil.isValidPassword(newPassword)) {
                dialogView.findViewById<TextInputLayout>(com.ellenia.direto.R.id.new_password_text_input).error =
                    context.getString(R.string.short_password)
                return
            }
            if (!ValidationUtil.passwordsMatch(newPassword, confirmPassword)) {
                dialogView.findViewById<TextInputLayout>(com.ellenia.direto.R.id.confirm_password_text_input).error =
                    context.getString(R.string.invalid_repeat_password)
                return
            }

            // The confirmation value is sent as well, under its own key.
            val params = mapOf(
                "current_password" to currentPassword,
                "new_password" to newPassword,
                "re_new_password" to confirmPassword
            )
            webservices.changePassword(AppSettings.default.brand, storeId, params)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<BasicResponse>() {
                    override fun onError(e: Throwable) {
                    }

                    // Only onNext is handled. The fragment gets the dialog view and dialog to show
                    // the result in or close it.
                    override fun onNext(response: BasicResponse) {
                        withView { it.passwordChanged(response, dialogView, dialog) }
                    }
                })
        }
    }

    /**
     * The dialog's confirm action passes its view back together with the address being edited.
     */
    private fun editAddress(address: Address) {
        withView {
            it.showEditAddressDialog(address) { dialogView, dialog ->
                this@ProfilePresenter.onChangeAddress(dialogView, dialog, address)
            }
        }
    }

    /**
     * The request is only sent after the user confirms in the fragment's dialog.
     */
    private fun removeAddress(address: Address) {
        withView {
            it.showRemoveAddressDialog(address) {
                this@ProfilePresenter.onRemoveAddress(address)
            }
        }
    }

    /**
     * Keeps bkpUser and the user repository in step, so later field edits compare against these
     * values.
     */
    private fun updateUser(name: String?, document: String?, phone: String?, email: String?) {
        val user = bkpUser
        user.name = name
        user.document = document
        user.phone = phone
        user.email = email
        userRepository.updateUser(name, document, phone, email)
    }

    /**
     * Only the address description can be edited. An empty name marks the field and stops.
     * Otherwise the new description is written into the passed Address before any request. An
     * address with a server id is then sent with its id and description, while one without an id
     * only notifies the fragment through addressEdited.
     */
    private fun onChangeAddress(dialogView: View, dialog: AlertDialog, address: Address) {
        tracker.trackEvent("profile", "change_address")
        AppSettings.default.storeEncoded?.let { storeId ->
            val nameText = dialogView.findViewById<TextInputEditText>(com.ellenia.direto.R.id.address_name_text)
            // Only an empty string is rejected; a name made of spaces passes.
            if (nameText.text.toString().isEmpty()) {
                dialogView.findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_name_text_input).error =
                    context.getString(R.string.name_error)
                return
            }
            address.userAddress?.description =
                dialogView.findViewById<TextInputEditText>(com.ellenia.direto.R.id.address_name_text).text.toString()

            address.userAddress?.id?.let { addressId ->
                val params = mapOf(
                    "description" to address.userAddress?.description,
                    "id" to addressId
                )
                webservices.editUserAddresses(AppSettings.default.brand, storeId, params)
                    .compose(DefaultSchedulers.transformer())
                    .subscribe(object : OnNextSubscriber<BasicResponse>() {
                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(response: BasicResponse) {
                            withView { it.addressChanged(response, address, dialogView, dialog) }
                        }
                    })
            } ?: run {
                withView { it.addressEdited(address, dialogView, dialog) }
            }
        }
    }

    /**
     * Only checkedItems[0] is sent, as the email opt-out flag. For example, [true, false] sends
     * email=true. The array must have at least one element, or indexing throws. Any earlier
     * preferences request is cancelled first.
     */
    private fun onChangePreferences(dialog: DialogInterface, checkedItems: BooleanArray) {
        AppSettings.default.storeEncoded?.let { storeId ->
            val params = mapOf("email" to checkedItems[0])
            preferencesSubscription?.unsubscribe()
            preferencesSubscription = webservices.userChangesOptouts(AppSettings.default.brand, storeId, params)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<BasicResponse>() {
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(response: BasicResponse) {
                        withView { it.preferencesChanged(response, dialog, checkedItems) }
                    }
                })
        }
    }

    /**
     * An address with a server id is deleted through the web service, and the fragment handles the
     * response. One without an id is removed only from the in-memory list and the fragment, with
     * no request.
     */
    private fun onRemoveAddress(address: Address) {
        tracker.trackEvent("profile", "remove_address")
        AppSettings.default.storeEncoded?.let { storeId ->
            address.userAddress?.id?.let { addressId ->
                val params = mapOf("id" to addressId)
                webservices.deleteUserAddresses(AppSettings.default.brand, storeId, params)
                    .compose(DefaultSchedulers.transformer())
                    .subscribe(object : OnNextSubscriber<BasicResponse>() {
                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(response: BasicResponse) {
                            withView { it.addressRemoved(response, address) }
                        }
                    })
            } ?: run {
                addresses.remove(address)
                withView { it.removeAddressResult(address) }
            }
        }
    }

    companion object
}
