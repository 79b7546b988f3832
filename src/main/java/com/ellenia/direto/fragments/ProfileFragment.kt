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

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.ProfilePresenter
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.mahaloPoke.R

import kotlinx.android.synthetic.main.fragment_user_profile.*

class ProfileFragment : BasePresenterFragment(), NavigationTabInterface {

    // Null until initViews runs, so the adapter calls below do nothing before then.
    var adapter: ProfileAdapter? = null

    val onSaveUserInfo: (ProfileAdapter.UserInfoValues) -> Unit = {
        (presenter as ProfilePresenter).saveUserInfo(it)
    }

    val onSelectAddress: (address: Address) -> Unit = { address: Address ->
        analytics().trackEvent("profile", "select_address")
        (presenter as ProfilePresenter).onAddressClick(address)
    }

    val onAddNewAddress: () -> Unit = {
        analytics().trackEvent("profile", "add_address")
        (presenter as ProfilePresenter).addNewAddress()
    }

    val onRemoveCard: (Card) -> Unit = { card ->
        (presenter as ProfilePresenter).removeCard(card)
    }

    val onChangePassword: () -> Unit = {
        analytics().trackEvent("profile", "password")
        (presenter as ProfilePresenter).changePassword()
    }

    val onChangeOptouts: () -> Unit = {
        analytics().trackEvent("profile", "optouts")
        (presenter as ProfilePresenter).changeOptouts()
    }

    val onLogout: () -> Unit = {
        analytics().trackEvent("profile", "logout")
        context?.let {
            // Logout runs only from the positive button; the negative button just dismisses.
            DialogBuilder(it)
                    .withTitleResId(R.string.would_you_like_to_logout)
                    .withMessageResId(R.string.you_will_need_to_login_again_to_order)
                    .withPositiveButton(R.string.logout, DialogInterface.OnClickListener { _, _ ->
                        (presenter as ProfilePresenter).logout()
                    })
                    .withNegativeButton(R.string.go_back, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .show()
        }
    }

    val onDeleteAccount: () -> Unit = {
        (presenter as ProfilePresenter).deleteAccount()
    }

    val onShowDeleteAccountWarning: () -> Unit = {
        val deleteUserFragment = activity?.let { Fragment.instantiate(it, DeleteUserFragment::class.java.name) } as DeleteUserFragment
        if (!deleteUserFragment.isAdded) {
            // Shown through childFragmentManager, so the dialog is tied to this fragment rather
            // than the activity.
            deleteUserFragment.show(childFragmentManager, deleteUserFragment.tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return ProfilePresenter()
    }

    override fun getPresenterKey() {
    }

    override fun initViews() {
        adapter = ProfileAdapter(this, recycler_view)
        recycler_view.adapter = adapter
        val layoutManager = LinearLayoutManager(activity)
        recycler_view.layoutManager = layoutManager
        // With no item animator, adapter changes such as error text or a selected address are
        // applied without animation.
        recycler_view.itemAnimator = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // setUserVisibleHint can be called before onCreateView, when the synthetic toolbar
            // view is not yet available.
            runWhenInitialized {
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

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun showMessage(message: String) {
        Toast.makeText(appActivity, message, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 15 and non-null data are handled; a missing extra or
        // address leaves the presenter untouched.
        if (requestCode == 15 && data != null) {
            data.extras?.getParcelable<Address>(AddressParentFragment.resultAddressKey)?.let {
                (presenter as ProfilePresenter).saveAddress(it)
            }
        }
    }

    fun hideKeyboard(input: EditText, di: DialogInterface?) {
        // If the activity is gone, the keyboard is left as is but the dialog is still dismissed.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(input.windowToken, 0)
        di?.dismiss()
    }

    fun setUserInfoError(userInfo: ProfileAdapter.UserInfoValues, error: String) {
        adapter?.addErrorUserInfo(userInfo, error)
    }

    fun updateAddress(address: Address?) {
        // A null address is ignored; a non-null one is selected with the same click callbacks used
        // elsewhere.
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

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
