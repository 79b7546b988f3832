/*
 * Runs a street-address entry screen in three steps: typing a street, picking from a list of
 * matching addresses, and a second step hosted as a child fragment in second_step_container. mStep
 * and mIsLoadingVisible record which step and spinner state are showing, so initViews can rebuild
 * the same screen when the view is recreated. Submitting by button or keyboard Done records a
 * "submit_street" navigation and asks MyStreetPresenter for autocomplete results for the typed
 * text. The list step is always drawn from the presenter's stored addresses and search text, and a
 * chosen address is passed up to the parent held in parentRef.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.AutoCompleteAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.navController
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyStreetPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_my_street.*
import java.lang.ref.WeakReference

class MyStreetFragment : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {
    /**
     * FIRST is the street input, LOCATION_LIST the result list and SECOND the child-fragment step;
     * the value is kept in mStep so initViews can redraw the same step.
     */
    enum class CurrentStep { FIRST, LOCATION_LIST, SECOND }

    private var adapter: AutoCompleteAdapter? = null
    @JvmField var mAddress: Address? = null
    /**
     * Set only by showLoading and hideLoading, so a rebuilt view can show the spinner again.
     */
    @JvmField var mIsLoadingVisible = false
    @JvmField var mStep = CurrentStep.FIRST
    /**
     * Held weakly so this fragment does not keep its parent alive; if the parent is gone or was
     * never set, selections are dropped.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null
    /**
     * Stays empty when no source was passed, and navigateWithAddress then leaves out the "from"
     * parameter.
     */
    private var fromSource: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBundle = arguments ?: Bundle()
        // Missing arguments fall back to an empty Bundle, so fromSource becomes "".
        fromSource = newBundle.getString(AddressParentFragment.fromKey, "")
        return inflater.inflate(R.layout.fragment_my_street, container, false)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return MyStreetPresenter()
    }

    override fun initViews() {
        // Each rebuild starts from the first step with the list hidden; the when below then
        // switches to the saved step.
        first_step_container.visibility = View.VISIBLE
        address_list_container.visibility = View.GONE
        if (mIsLoadingVisible) {
            loading.visibility = View.VISIBLE
        } else {
            loading.visibility = View.GONE
        }
        // The adapter must exist before the when, because LOCATION_LIST calls showLocationList,
        // which dereferences it with !!.
        adapter = AutoCompleteAdapter(this)
        storeRecyclerView.layoutManager = LinearLayoutManager(this.appActivity)
        storeRecyclerView.adapter = adapter

        when (mStep) {
            CurrentStep.FIRST -> {
                showFirstStep()
            }
            CurrentStep.LOCATION_LIST -> {
                // Redraws the list from the presenter's stored results instead of searching again.
                showLocationList((getPresenter() as MyStreetPresenter).getAddressList(),
                        (getPresenter() as MyStreetPresenter).getSearchText())
            }
            CurrentStep.SECOND -> {
                // If SECOND has no saved address, an empty Address is used.
                showSecondStep(mAddress ?: Address())
            }
        }

        cancel_location_button.setTextColor(AppSettings.default.color)
        address_button.setOnClickListener {
            submitAddress(this)
        }
        address_button.tintView(AppSettings.default.color)
        cancel_location_button.setOnClickListener {
            // Cancel returns to street input: it hides the list, removes any second-step child and
            // sets mStep back to FIRST.
            hideAddressList()
            removeSecondStep()
            showFirstStep()
        }
        // Only Done submits and consumes the event; other actions return false so the keyboard's
        // default handling still runs.
        address.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                false
            } else {
                submitAddress(this)
                true
            }
        }
    }

    fun navigateWithAddress(action: String) {
        // A non-empty source is sent as the "from" parameter.
        if (fromSource.isNotEmpty()) {
            navController().safeNavigate("address", action, mapOf("from" to fromSource))
        } else {
            navController().safeNavigate("address", action)
        }
    }

    override fun showLoading() {
        mIsLoadingVisible = true
        loading.visibility = View.VISIBLE
        // Input and submit stay disabled until hideLoading, so a second submit cannot start while
        // one is loading.
        address.isEnabled = false
        address_button.isEnabled = false
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        loading.visibility = View.GONE
        address.isEnabled = true
        address_button.isEnabled = true
    }

    override fun showError(message: String?) {
        // A null message shows an empty snackbar.
        Snackbar.make(address_root_layout, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    override fun goBack() {
        // Returns from the second step to the result list.
        hideFirstStep()
        removeSecondStep()
        showLocationList((getPresenter() as MyStreetPresenter).getAddressList(),
                (getPresenter() as MyStreetPresenter).getSearchText())
    }

    override fun onAddressSelected(address: Address, stores: List<Store>?) {
        parentRef?.get()?.onAddressSelected(address, stores)
    }

    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    fun showFirstStep() {
        mStep = CurrentStep.FIRST
        first_step_container.visibility = View.VISIBLE
    }

    fun hideFirstStep() {
        first_step_container.visibility = View.GONE
    }

    fun showSecondStep(address: Address) {
        mStep = CurrentStep.SECOND
        mAddress = address
        first_step_container.visibility = View.GONE
        // A child is added only when the container is empty, so a call from initViews after
        // recreation does not add a second copy.
        val secondStepFragment = childFragmentManager.findFragmentById(R.id.second_step_container)

        if (secondStepFragment == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.second_step_container, (AddressSecondStepFragment.newInstance(appActivity, mAddress
                            ?: Address(), false, arguments!!) as AddressSecondStepFragment).apply {
                        // The event is logged only when a new child is created.
                        logAddressEvent("street_select_address")
                    })
                .commit()
        }
    }

    fun removeSecondStep() {
        childFragmentManager.findFragmentById(R.id.second_step_container)?.let {
            // Does nothing when no child is in the container.
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    fun showLocationList(addresses: List<Address>, typedStreet: String) {
        mStep = CurrentStep.LOCATION_LIST
        typed_street_first_step.text = typedStreet
        // initViews must have run first, because the adapter is null until then.
        adapter!!.replaceAddresses(addresses)
        first_step_container.visibility = View.GONE
        address_list_container.visibility = View.VISIBLE
    }

    fun hideAddressList() {
        address_list_container.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun submitAddress(fragment: MyStreetFragment) {
            // Navigation is recorded before the presenter starts loading suggestions; the text is
            // sent as typed, even when empty.
            fragment.navigateWithAddress("submit_street")
            (fragment.getPresenter() as MyStreetPresenter)
                    .loadAutoCompleteAddresses(fragment.address.text.toString())
        }
    }
}
