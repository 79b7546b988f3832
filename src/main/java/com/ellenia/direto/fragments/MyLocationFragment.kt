/*
 * Finds addresses near the device's location, lets the user pick one and continues into an
 * embedded second-step fragment. The current step is kept in MyLocationPresenter, not the
 * fragment. initViews re-renders from it: LOCATION_LIST reloads the nearby addresses, SECOND
 * re-shows the child for mAddress, and NO_GPS either refreshes the location when fine-location
 * permission is granted or shows the turn-on-GPS panel. The three states share one layout (empty
 * panel, list, child container), and each show method sets their visibility and removes the child
 * when leaving SECOND. The child reports back through onAddressSelected and goBack, and selections
 * go to the weakly held parent.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.NearbyAddressAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyLocationPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_my_location.*
import java.lang.ref.WeakReference

class MyLocationFragment : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {
    private var adapter: NearbyAddressAdapter? = null
    private var parentRef: WeakReference<AddressParentInterface>? = null
    /**
     * Address for the second step, saved by showSecondStep so initViews can re-show it; null falls
     * back to a new Address().
     */
    @JvmField
    var mAddress: Address? = null
    /**
     * Whether the loading view is visible; initViews restores it from this flag.
     */
    @JvmField
    var mIsLoadingVisible = false
    /**
     * Analytics origin from the arguments; empty means openAddress logs without "from".
     */
    private var from = ""
    /**
     * Reads and writes go straight to the presenter's step, so the fragment keeps no copy of its
     * own.
     */
    private var currentStep: MyLocationPresenter.CurrentStep
        get() = (getPresenter() as MyLocationPresenter).step
        private set(step) {
            (getPresenter() as MyLocationPresenter).step = step
        }

    /**
     * Hands the second-step child this screen's root container as its anchor view.
     */
    override val anchorView: View
        get() = my_location_container

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments ?: Bundle()
        from = args.getString(AddressParentFragment.fromKey, "")
        return inflater.inflate(R.layout.fragment_my_location, container, false)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return MyLocationPresenter()
    }

    override fun initViews() {
        // Checked on every initViews; 0 is PackageManager.PERMISSION_GRANTED, which the NO_GPS
        // branch tests for.
        val resultCheck = ContextCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_FINE_LOCATION)
        if (mIsLoadingVisible) {
            showLoading()
        } else {
            hideLoading()
        }
        my_location_recyclerView.layoutManager = LinearLayoutManager(appActivity)
        adapter = NearbyAddressAdapter(this)
        my_location_recyclerView.adapter = adapter
        when (currentStep) {
            MyLocationPresenter.CurrentStep.LOCATION_LIST -> showAddresses((getPresenter() as MyLocationPresenter).loadNearbyAddresses())
            MyLocationPresenter.CurrentStep.SECOND -> showSecondStep(mAddress ?: Address())
            // With permission granted, refreshLocation requests a location, because the step is
            // neither LOCATION_LIST nor SECOND.
            MyLocationPresenter.CurrentStep.NO_GPS -> if (resultCheck == 0) {
                refreshLocation()
            } else {
                showNoGps()
            }
        }

        location_icon.setColorFilter(AppSettings.default.color)
        empty_view_button.tintView(AppSettings.default.color)
        // Set after the when, so this listener replaces the one showNoGps may just have set; a
        // later showNoGps switches the button back to requestLocation.
        empty_view_button.setOnClickListener {
            openAddress("enable_gps")
            (getPresenter() as MyLocationPresenter).enableGps()
        }
    }

    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    /**
     * Always shows the list; a new location is requested only when the step is neither
     * LOCATION_LIST nor SECOND, e.g. NO_GPS, so an existing list or second step is not reloaded.
     */
    fun refreshLocation() {
        showLocationListView()
        if (currentStep != MyLocationPresenter.CurrentStep.LOCATION_LIST &&
                currentStep != MyLocationPresenter.CurrentStep.SECOND) {
            (getPresenter() as MyLocationPresenter).requestLocation()
        }
    }

    /**
     * Leaving any step for the list: the empty panel is hidden, any second-step child is removed
     * and the adapter gets the new addresses.
     */
    fun showAddresses(addresses: List<Address>) {
        currentStep = MyLocationPresenter.CurrentStep.LOCATION_LIST
        empty_view_container.visibility = View.GONE
        removeSecondStep()
        my_location_recyclerView.visibility = View.VISIBLE
        adapter!!.setAddresses(addresses)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the request to turn the location on
        if (requestCode == 1) {
            // A declined request falls back to the turn-on-GPS panel.
            if (resultCode == Activity.RESULT_OK) {
                showLoading()
                (getPresenter() as MyLocationPresenter).requestLocation()
            } else {
                showNoGps()
            }
        }
    }

    /**
     * Gated by the companion's loadingAllowed, which is one flag shared by every instance.
     */
    override fun showLoading() {
        if (loadingAllowed) {
            mIsLoadingVisible = true
            loading.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        loading.visibility = View.GONE
    }

    /**
     * A null message still shows a snackbar, with empty text.
     */
    override fun showError(message: String?) {
        Snackbar.make(my_location_container, message
                ?: "", Snackbar.LENGTH_LONG)
                .show()
    }

    /**
     * Returns from the second step to the list, refilled from the presenter's nearby addresses,
     * then removes the child.
     */
    override fun goBack() {
        currentStep = MyLocationPresenter.CurrentStep.LOCATION_LIST
        empty_view_container.visibility = View.GONE
        my_location_recyclerView.visibility = View.VISIBLE
        val addresses = (getPresenter() as MyLocationPresenter).loadNearbyAddresses()
        adapter!!.setAddresses(addresses)
        removeSecondStep()
    }

    /**
     * Forwards the child's choice to the parent; it is dropped if the parent is unset or
     * collected.
     */
    override fun onAddressSelected(address: Address, stores: List<Store>?) {
        parentRef?.get()?.onAddressSelected(address, stores)
    }

    /**
     * Removes whatever fragment occupies second_step_container; it does nothing when there is
     * none.
     */
    private fun removeSecondStep() {
        val addressSecondStepFragment: Fragment? = childFragmentManager.findFragmentById(R.id.second_step_container)
        if (addressSecondStepFragment != null) {
            childFragmentManager.beginTransaction().remove(addressSecondStepFragment).commit()
        }
    }

    /**
     * Adds the "from" parameter only when from is non-empty; otherwise it logs ("address", type)
     * alone.
     */
    fun openAddress(type: String) {
        if (from.isNotEmpty()) {
            analytics.logEvent("address", type, mapOf("from" to from))
            return
        }
        analytics.logEvent("address", type)
    }

    /**
     * The step and address are saved before the views change. The child is added only when the
     * container is empty, so replaying SECOND does not stack a second copy; arguments!! throws if
     * the fragment has no arguments.
     */
    fun showSecondStep(address: Address) {
        currentStep = MyLocationPresenter.CurrentStep.SECOND
        mAddress = address
        empty_view_container.visibility = View.GONE
        my_location_recyclerView.visibility = View.GONE
        if (childFragmentManager.findFragmentById(R.id.second_step_container) == null) {
            val addressSecondStepFragment = AddressSecondStepFragment.newInstance(appActivity, mAddress ?: Address(), false, arguments!!)
            val addressSecondStepFragment1 = addressSecondStepFragment as AddressSecondStepFragment
            addressSecondStepFragment1.logAddressEvent("gps_select_address")
            childFragmentManager.beginTransaction().add(R.id.second_step_container, addressSecondStepFragment).commit()
        }
    }

    /**
     * Hides loading, shows the panel, drops the list and any child, and rebinds the button to
     * request a location directly.
     */
    fun showNoGps() {
        hideLoading()
        empty_view_container.visibility = View.VISIBLE
        currentStep = MyLocationPresenter.CurrentStep.NO_GPS
        empty_view_description.setText(R.string.turn_on_gps_description)
        empty_view_button.setText(R.string.turn_on_gps)
        my_location_recyclerView.visibility = View.GONE
        removeSecondStep()
        empty_view_button.setOnClickListener { (getPresenter() as MyLocationPresenter).requestLocation() }
    }

    // The not-found panel's button leads to the zip code tab
    fun changeEmptyView() {
        requireView().findViewById<View>(com.ellenia.direto.R.id.bA).setOnClickListener { parentRef?.get()?.showZipCodeTab() }
    }

    /**
     * Changes visibility only; the step is left as it was.
     */
    fun showLocationListView() {
        empty_view_container.visibility = View.GONE
        my_location_recyclerView.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Starts true; living in the companion, it is shared across all instances.
         */
        private var loadingAllowed = true
    }
}
