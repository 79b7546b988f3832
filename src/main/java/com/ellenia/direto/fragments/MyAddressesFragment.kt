/*
 * Shows the signed-in user's saved addresses in a list, or a login prompt when nobody is logged
 * in, and passes the chosen address up to a parent screen. initViews builds the adapter, hides the
 * prompt and asks MyAddressesPresenter to load. The public methods showAddresses, showNotLogged,
 * showLoading, hideLoading, setClientAddress and updateAddress take results from outside the
 * class. mStep and mIsLoadingVisible record what was last shown, so initViews can replay that
 * state when the views are rebuilt. A login, whether it arrives as a local broadcast while started
 * or as the login screen's result, hides the prompt and reloads.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.MyAddressAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyAddressesPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_my_addresses.*
import java.lang.ref.WeakReference

class MyAddressesFragment : BasePresenterFragment(), AddressInterface {
    /**
     * Whether the adapter's loading row is showing; initViews reads it to restore that row on
     * rebuilt views.
     */
    @JvmField
    var mIsLoadingVisible = false
    /**
     * Last state shown: it starts as NOT_LOGGED, and only showAddresses and showNotLogged change
     * it.
     */
    @JvmField
    var mStep = CurrentStep.NOT_LOGGED
    private var adapter: MyAddressAdapter? = null
    /**
     * Held weakly so this fragment does not keep the parent alive; it stays null until setParent,
     * and then selections go nowhere.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null
    private var loginReceiver: BroadcastReceiver? = null
    /**
     * Analytics origin taken from the arguments; an empty value means openAddress logs without a
     * "from" parameter.
     */
    private var from = ""

    enum class CurrentStep {
        NOT_LOGGED,
        ADDRESSES_LIST
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments act as an empty bundle, so from falls back to "".
        val args = arguments ?: Bundle()
        from = args.getString(AddressParentFragment.fromKey, "")
        return inflater.inflate(R.layout.fragment_my_addresses, container, false)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return MyAddressesPresenter()
    }

    /**
     * The receiver lives only from onStart to onStop: a new one is built and registered here and
     * unregistered in onStop.
     */
    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("broadcast_login")
        loginReceiver = registerLoginBroadcast()
        LocalBroadcastManager.getInstance(appActivity)
                .registerReceiver(loginReceiver!!, intentFilter)
    }

    private fun registerLoginBroadcast(): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The user logged in: leave the not-logged state and reload
            hideNotLogged()
            (getPresenter() as MyAddressesPresenter).loadAddresses()
        }
    }

    override fun onStop() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(appActivity)
                    .unregisterReceiver(loginReceiver!!)
        }
        super.onStop()
    }

    override fun initViews() {
        // Created first because showLoading, hideLoading and showAddresses dereference adapter
        // with !!.
        adapter = MyAddressAdapter(this)
        my_addresses_recyclerView.layoutManager = LinearLayoutManager(appActivity)
        my_addresses_recyclerView.adapter = adapter
        hideNotLogged()
        (getPresenter() as MyAddressesPresenter).loadAddresses()
        // Restores the loading row from the flag, since a fresh adapter starts without it.
        if (mIsLoadingVisible) {
            showLoading()
        } else {
            hideLoading()
        }
        // Replays the saved step; ADDRESSES_LIST reuses the presenter's cached response, and a
        // missing response becomes an empty list, which shows the empty view.
        when (mStep) {
            CurrentStep.ADDRESSES_LIST -> {
                val addresses = (getPresenter() as MyAddressesPresenter).response?.data?.addresses ?: listOf()
                showAddresses(addresses)
            }
            CurrentStep.NOT_LOGGED -> showNotLogged()
        }

        login_button.tintView(AppSettings.default.color)
        // The login screen is started with request code 3, which onActivityResult matches to
        // reload.
        login_button.setOnClickListener {
            val loginIntent = IntentsFactory.createLoginIntent(appActivity, "address")
            analytics.logEvent("auth", "view", mapOf("from" to "address"))
            startActivityForResult(loginIntent, 3)
        }
    }

    /**
     * A null list throws at the !!. An empty list shows the empty view and returns without handing
     * the list to the adapter. Either way mStep becomes ADDRESSES_LIST.
     */
    fun showAddresses(addresses: List<Address>?) {
        mStep = CurrentStep.ADDRESSES_LIST
        if (addresses!!.isEmpty()) {
            showEmptyView()
            return
        }
        hideEmptyView()
        adapter!!.addresses = addresses
    }

    private fun showEmptyView() {
        empty_view_text.text = resources.getString(R.string.no_registered_addresses)
        my_addresses_empty_view.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        my_addresses_empty_view.visibility = View.GONE
    }

    /**
     * Logs under the "address" event with type as the action; the "from" parameter is added only
     * when from is non-empty, e.g. with from "" only ("address", type) is sent.
     */
    fun openAddress(type: String) {
        if (from.isNotEmpty()) {
            analytics.logEvent("address", type, mapOf("from" to from))
            return
        }
        analytics.logEvent("address", type)
    }

    /**
     * Loading shows as a row inside the list rather than as an overlay.
     */
    override fun showLoading() {
        mIsLoadingVisible = true
        adapter!!.showLoadingItem()
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        adapter!!.hideLoadingItem()
    }

    /**
     * A null message still shows a snackbar, with empty text.
     */
    override fun showError(message: String?) {
        Snackbar.make(my_addresses_container, message ?: "", Snackbar.LENGTH_LONG)
                .show()
    }

    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    fun selectAddress(address: Address) {
        (getPresenter() as MyAddressesPresenter).setAddress(address)
    }

    /**
     * If the parent was never set or has been collected, the selection is dropped silently.
     */
    fun notifyParent(address: Address, stores: List<Store>?) {
        parentRef?.get()?.onAddressSelected(address, stores)
    }

    // A saved address the server has set again, with its id, fee and coordinates
    fun updateAddress(address: Address) {
        notifyParent(address, null)
    }

    /**
     * Unlike updateAddress, which passes null stores, this forwards the store list with the
     * address.
     */
    fun setClientAddress(address: Address, stores: List<Store>) {
        notifyParent(address, stores)
    }

    /**
     * hideNotLogged leaves mStep alone, so the step stays NOT_LOGGED until showAddresses runs.
     */
    fun showNotLogged() {
        mStep = CurrentStep.NOT_LOGGED
        not_logged_container.visibility = View.VISIBLE
    }

    fun hideNotLogged() {
        not_logged_container.visibility = View.GONE
    }

    /**
     * Any other request code, or a cancelled login, leaves the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 is the login screen started from the login button
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            hideNotLogged()
            (getPresenter() as MyAddressesPresenter).loadAddresses()
        }
    }

    companion object
}
