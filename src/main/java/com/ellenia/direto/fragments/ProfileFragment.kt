/*
 * Runs the user's profile screen: a RecyclerView filled by ProfileAdapter with user info,
 * addresses, saved cards and other options, plus a loading indicator. Row actions reach the
 * fragment through the lambda fields handed to the adapter; these log some analytics events and
 * forward to ProfilePresenter. The public methods below the presenter marker update the adapter,
 * show toasts or drive dialogs. Every presenter call casts getPresenter() to ProfilePresenter,
 * which createPresenter supplies. New addresses come from a separate activity started with request
 * code 15, and the edit-name and password dialogs stay open until a response closes them or shows
 * an error.
 */
package com.ellenia.direto.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.UserInfoResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.presenters.ProfilePresenter
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.mahaloPoke.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import kotlinx.android.synthetic.main.fragment_user_profile.*

class ProfileFragment : BasePresenterFragment(), NavigationTabInterface {

    // Null until initViews builds it, so every adapter call below uses ?. and does nothing before
    // the views exist.
    var adapter: ProfileAdapter? = null

    // Given to the adapter by reloadUserInfo; the edited values go to the presenter, and the
    // outcome comes back through saveUserInfoResult or showUserInfoError.
    val onSaveUserInfo: (ProfileAdapter.UserInfoValues) -> Unit = {
        (getPresenter() as ProfilePresenter).onSaveUserInfo(it)
    }

    // This and onAddNewAddress are passed along with each address list, so the adapter can bind
    // address rows and the add row to them.
    val onSelectAddress: (address: Address) -> Unit = { address: Address ->
        analytics().trackEvent("profile", "select_address")
        (getPresenter() as ProfilePresenter).onClickAddress(address)
    }

    val onAddNewAddress: () -> Unit = {
        analytics().trackEvent("profile", "add_address")
        (getPresenter() as ProfilePresenter).addNewAddress()
    }

    // Passed with each card list in loadCards; the presenter is told which card to remove.
    val onRemoveCard: (Card) -> Unit = { card ->
        (getPresenter() as ProfilePresenter).removeCard(card)
    }

    val onChangePassword: () -> Unit = {
        analytics().trackEvent("profile", "password")
        (getPresenter() as ProfilePresenter).changePassword()
    }

    val onChangeOptouts: () -> Unit = {
        analytics().trackEvent("profile", "optouts")
        (getPresenter() as ProfilePresenter).changeOptouts()
    }

    // The event is tracked before confirmation, so a cancelled logout is still counted; with no
    // context attached, no dialog appears.
    val onLogout: () -> Unit = {
        analytics().trackEvent("profile", "logout")
        context?.let {
            // Only the positive button reaches the presenter; the negative one just dismisses.
            DialogBuilder(it)
                    .withTitle(R.string.would_you_like_to_logout)
                    .withMessageResId(R.string.you_will_need_to_login_again_to_order)
                    .withPositiveButton(R.string.logout, DialogInterface.OnClickListener { _, _ ->
                        (getPresenter() as ProfilePresenter).logout()
                    })
                    .withNegativeButton(R.string.go_back, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .show()
        }
    }

    val onDeleteAccount: () -> Unit = {
        (getPresenter() as ProfilePresenter).deleteAccount()
    }

    // A new DeleteUserFragment is built on each call and shown as a dialog on
    // childFragmentManager, tying it to this fragment's lifecycle.
    val onShowDeleteAccountWarning: () -> Unit = {
        val deleteUserFragment = activity?.let { Fragment.instantiate(it, DeleteUserFragment::class.java.name) } as DeleteUserFragment
        if (!deleteUserFragment.isAdded) {
            deleteUserFragment.show(childFragmentManager, deleteUserFragment.tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return ProfilePresenter()
    }

    // The adapter gets this fragment and the RecyclerView so its rows can reach the lambda fields
    // above.
    override fun initViews() {
        adapter = ProfileAdapter(this, recycler_view)
        recycler_view.adapter = adapter
        val layoutManager = LinearLayoutManager(activity)
        recycler_view.layoutManager = layoutManager
        // With no item animator, row updates and removals appear at once, without animation.
        recycler_view.itemAnimator = null
    }

    // Runs each time the tab becomes visible; whenInitialized holds the work until the views
    // exist, then this toolbar is titled and made the activity's action bar.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            whenInitialized {
                toolbar?.title = getString(R.string.my_profile)
                val appCompatActivity: AppCompatActivity? = activity as AppCompatActivity
                appCompatActivity?.setSupportActionBar(toolbar)
            }
        }
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    // Returning false leaves the back press for the host to handle.
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun showMessage(message: String?) {
        Toast.makeText(appActivity, message, Toast.LENGTH_LONG).show()
    }

    // Request code 15 matches addNewAddress. resultCode is not checked, so any returned Intent
    // carrying an Address under AddressParentFragment.resultAddressKey is saved; a missing extra
    // is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15 && data != null) {
            data.extras?.getParcelable<Address>(AddressParentFragment.resultAddressKey)?.let {
                (getPresenter() as ProfilePresenter).saveAddress(it)
            }
        }
    }

    // The keyboard is hidden using the input's window token before the dialog closes; a null
    // dialog only hides the keyboard.
    fun hideKeyboard(input: EditText, di: DialogInterface?) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(input.windowToken, 0)
        di?.dismiss()
    }

    fun setUserInfoError(userInfo: ProfileAdapter.UserInfoValues, error: String) {
        adapter?.addErrorUserInfo(userInfo, error)
    }

    // A null address leaves the list as it is.
    fun updateAddress(address: Address?) {
        address?.let {
            adapter?.selectAddress(it, onSelectAddress, onAddNewAddress)
        }
    }

    fun addAddressToList(address: Address) {
        adapter?.refreshAddress(address)
    }

    fun removeAddressFromList(address: Address) {
        adapter?.removeAddress(address)
    }

    // What the presenter shows

    // The cart's address at this store is the one in use
    fun storeChanged(store: Store) {
        updateAddress(DeliveryApplication.getInstance().cartRepository.cart(store.storeId).address)
    }

    fun userChanged(user: User) {
        adapter?.reloadUserInfo(user, onSaveUserInfo)
    }

    fun userInfoLoaded(response: UserInfoResponse) {
        // A response without data or user changes nothing.
        response.data?.user?.let { userChanged(it) }
    }

    fun addAddresses(addresses: List<Address>) {
        adapter?.addAddresses(addresses, onSelectAddress, onAddNewAddress)
    }

    fun loadAddressesFailed() {
        showMessage(getString(R.string.generic_network_error))
    }

    fun loadOptions() {
        adapter?.reloadOtherOptions()
    }

    fun addNewAddress() {
        // The 15 here is the request code onActivityResult checks for.
        startActivityForResult(IntentsFactory.createAddressIntent(activity), 15)
    }

    fun saveAddressResult(address: Address) = addAddressToList(address)

    fun saveAddressFailed(response: BasicResponse) = showMessage(response.message)

    // The list has two entries, so index 0 edits and any other index removes.
    fun showAddressOptions(address: Address, onEdit: () -> Unit, onRemove: () -> Unit) {
        DialogBuilder(appActivity)
                .setTitle(address.fullAddress())
                .setItems(arrayOf(getString(R.string.edit_address_name), getString(R.string.remove))) { _, which ->
                    if (which == 0) onEdit() else onRemove()
                }
                .show()
    }

    // The name field starts with the current description and stays empty when userAddress is null.
    fun showEditAddressDialog(address: Address, onOk: (View, AlertDialog) -> Unit) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_address, null, false)
        dialogView.findViewById<TextInputEditText>(R.id.address_name_text).setText(address.userAddress?.description)
        showFormDialog(R.string.edit_address_name, dialogView, onOk)
    }

    // On failure the message is shown under the name input and the dialog stays open for another
    // try.
    fun addressChanged(response: BasicResponse, address: Address, dialogView: View, dialog: AlertDialog) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            addressEdited(address, dialogView, dialog)
        } else {
            dialogView.findViewById<TextInputLayout>(R.id.address_name_text_input).error = response.message
        }
    }

    // The list shows an address by its label, which is the name it was given
    fun addressEdited(address: Address, dialogView: View, dialog: AlertDialog) {
        address.userAddress?.label = address.userAddress?.description
        addAddressToList(address)
        // hideKeyboard also dismisses the edit dialog.
        hideKeyboard(dialogView.findViewById(R.id.address_name_text), dialog)
    }

    // A null negative listener lets Go back simply close the dialog.
    fun showRemoveAddressDialog(address: Address, onRemove: () -> Unit) {
        DialogBuilder(appActivity)
                .withTitle(R.string.remove_address)
                .withMessage(address.fullAddress())
                .withPositiveButton(R.string.remove) { _, _ -> onRemove() }
                .withNegativeButton(R.string.go_back, null)
                .show()
    }

    // A failed removal keeps the address in the list and shows the server message.
    fun addressRemoved(response: BasicResponse, address: Address) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            removeAddressFromList(address)
        } else {
            showMessage(response.message)
        }
    }

    fun removeAddressResult(address: Address) = removeAddressFromList(address)

    fun loadCards(cards: List<Card>) {
        adapter?.reloadCards(cards, onRemoveCard)
    }

    fun completeLoadCards() = hideLoading()

    // The card leaves the list at once; a failed removal reloads the list
    fun removingCard(card: Card) {
        adapter?.removeCard(card)
    }

    fun removeCardError() = showMessage(getString(R.string.generic_network_error))

    fun removeCardFailed(response: BasicResponse) = showMessage(response.message)

    // Takes the message first but hands it on to setUserInfoError in the other order.
    fun showUserInfoError(message: String, userInfo: ProfileAdapter.UserInfoValues) = setUserInfoError(userInfo, message)

    // An empty error clears the field's error
    fun saveUserInfoResult(userInfo: ProfileAdapter.UserInfoValues, params: Map<String, String?>, response: BasicResponse) {
        // For example, a successful save of a field clears its error, while a failure shows
        // response.message under it.
        setUserInfoError(userInfo, if (response.statusType == BaseResponseOld.Status.Success) "" else response.message)
    }

    fun showChangePasswordDialog(onOk: (View, AlertDialog) -> Unit) {
        showFormDialog(R.string.change_password, layoutInflater.inflate(R.layout.dialog_change_password, null, false), onOk)
    }

    // Success dismisses the dialog and toasts; failure writes the message into error_message and
    // reveals it, keeping the dialog open.
    fun passwordChanged(response: BasicResponse, dialogView: View, dialog: AlertDialog) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            dialog.dismiss()
            showMessage(getString(R.string.password_changed))
        } else {
            dialogView.findViewById<TextView>(R.id.error_message).apply {
                text = response.message
                visibility = View.VISIBLE
            }
        }
    }

    // Shown while the user's opt-outs load
    fun changeOptouts() = showLoading()

    // Checked means no promotional e-mails
    fun showOptoutDialog(response: UserOptoutsResponse, onChange: (DialogInterface, BooleanArray) -> Unit) {
        hideLoading()
        // One option only; missing data counts as unchecked.
        val checkedItems = booleanArrayOf(response.data?.email ?: false)
        // The same checkedItems array is changed by the item listener and passed by OK, so
        // onChange sees the latest tick; Cancel drops it.
        DialogBuilder(appActivity)
                .withTitle(R.string.promotional_emails)
                .withPositiveButton(R.string.ok) { dialog, _ -> onChange(dialog, checkedItems) }
                .withNegativeButton(R.string.cancel, null)
                .setMultiChoiceItems(arrayOf(getString(R.string.no_promotional_emails)), checkedItems) { _, which, isChecked ->
                    checkedItems[which] = isChecked
                }
                .show()
    }

    // Only a failure is reported; a success shows nothing further here.
    fun preferencesChanged(response: BasicResponse, dialog: DialogInterface, checkedItems: BooleanArray) {
        if (response.statusType != BaseResponseOld.Status.Success) showMessage(response.message)
    }

    // The host activity must implement LoginActivityInterface, or this cast throws.
    fun logout() {
        (activity as LoginActivityInterface).disableAutoSignIn()
    }

    // A dialog whose OK button leaves it open until the presenter closes it
    private fun showFormDialog(title: Int, dialogView: View, onOk: (View, AlertDialog) -> Unit) {
        // The positive button starts with no listener; a real button exists only once the dialog
        // is shown.
        val dialog = DialogBuilder(appActivity)
                .withTitle(title)
                .withCustomView(dialogView)
                .withPositiveButton(R.string.ok, null)
                .withNegativeButton(R.string.cancel, null)
                .create()
        // Replacing the positive button's click listener stops AlertDialog's automatic dismiss, so
        // onOk decides when to close it.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onOk(dialogView, dialog) }
        }
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
