/*
 * Hosts the address-selection screen: a toolbar plus a ViewPager whose tabs (my location, zip
 * code, my street, and saved addresses unless hidden) are child fragments wired back to this
 * fragment as their parent. onCreateView reads the launch flags from the arguments, and initViews
 * then builds the tabs, records each tab's pager position in tabIndices and tracks page changes. A
 * tab reports a chosen address through onAddressSelected, which either opens the encoded store in
 * a fresh task or returns the address to the calling activity. isRetainable lets back navigation
 * step a tab back from its second step before the base class handles it.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.inverted
import com.ellenia.direto.extensions.navigationRouter
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressParentPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding.support.v4.view.RxViewPager

class AddressParentFragment : BasePresenterFragment(), AddressParentInterface {
    /**
     * Set from the arguments in onCreateView; when true, onAddressSelected may open the encoded
     * store instead of returning a result.
     */
    private var redirectToStore = false
    private var hideMyAddress = false
    private var from: String = ""

    /**
     * Maps a tab key to its pager position; filled in initViews, so it is empty until then.
     */
    private val tabIndices = mutableMapOf<String, Int>()

    /**
     * The adapter is built once per fragment instance, on first access, using the activity's
     * fragment manager.
     */
    private val adapterLazy: Lazy<ViewPagerAdapter> = lazy {
        ViewPagerAdapter(appActivity.supportFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val bundle = arguments ?: Bundle()
        redirectToStore = bundle.getBoolean(redirectToStoreKey, false)
        hideMyAddress = bundle.getBoolean(hideMyAddressKey, false)
        from = bundle.getString(fromKey, "")

        return inflater.inflate(R.layout.fragment_parent_address, container, false)
    }

    override fun createPresenter() = AddressParentPresenter()

    override fun showZipCodeTab() {
        val pager = view?.findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager)
        // Falls back to position 0 if the tabs have not been set up yet.
        pager?.currentItem = tabIndices[KEY_ZIPCODE_TAB] ?: 0
    }

    override fun onAddressSelected(address: Address, list: List<Store>?) {

        if (redirectToStore) {
            // The store redirect happens only when an encoded store is configured; otherwise the
            // address is returned like a normal result.
            if (AppSettings.default.storeEncoded.isNullOrEmpty().not()) {
                val encoded = AppSettings.default.storeEncoded ?: return
                val i = IntentsFactory.createStoreEncodedIntent(context,
                    encoded,
                    address)
                // Records which encoded store was opened before the launch.
                AppPreferences.getInstance().putString("last_store_encoded", encoded)
                // NEW_TASK with CLEAR_TASK makes the store screen the only activity in its task,
                // so this activity is not finished or given a result here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity?.startActivity(i)
                return
            }
        }
        val intent = Intent()
        intent.putExtra(resultAddressKey, address)

        // The stores extra is added only when a list is given, so a receiver must handle it being
        // absent.
        if (list != null)
            intent.putParcelableArrayListExtra(resultStoresKey, ArrayList(list))

        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun showMessage(s: String?) {
        Snackbar.make(requireView().findViewById<CoordinatorLayout>(com.ellenia.direto.R.id.coordinator), s ?: "", Snackbar.LENGTH_LONG).show()
    }

    override val isRetainable: Boolean get() {
        // requireView or a detached tab's childFragmentManager can throw IllegalStateException;
        // that case counts as no second step and defers to the base class.
        val nextStepFragment = try {
            pagerAdapter
                .getFragment(requireView().findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager).currentItem)
                .childFragmentManager
                .findFragmentById(R.id.second_step_container)

        } catch (e: IllegalStateException) {
            null
        }

        // When the current tab shows a second step, it is asked to go back and true is returned.
        // If the tab is not an AddressSecondStepParent, goBack is skipped but the result is still
        // true.
        return if (nextStepFragment != null) {
            pagerAdapter
                .getFragment(requireView().findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager).currentItem)
                .let { it as? AddressSecondStepParent }
                ?.goBack()
            true
        } else
            super.isRetainable

    }

    private fun navigateToStep(step: String) {
        // The origin is forwarded to the router only when one was passed in the arguments.
        if (from.isNotEmpty())
            navigationRouter().navigate("address", step, mapOf(fromKey to from))
        else
            navigationRouter().navigate("address", step)
    }

    override fun initViews() {

        val toolbar: Toolbar = requireView().findViewById(com.ellenia.direto.R.id.toolbar)
        // The title argument falls back to the default selection title; with no arguments at all
        // the title becomes null.
        toolbar.title = arguments?.getString(titleKey, resources.getString(R.string.addresses_selection_title))
        toolbar.setBackgroundColor(AppSettings.default.color)

        StatusBarColor.setStatusBarColor(appActivity, AppSettings.default.color, true)

        appActivity.setSupportActionBar(toolbar)
        val actionBar = appActivity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // If the fragment is detached, setup stops here and no tabs are added.
        val context = context ?: return

        val tabLayout = requireView().findViewById<TabLayout>(com.ellenia.direto.R.id.tabs)
        tabLayout.setBackgroundColor(AppSettings.default.color)
        tabLayout.setupWithViewPager(requireView().findViewById(com.ellenia.direto.R.id.viewpager))

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white))

        val fragmentFactory = appActivity.supportFragmentManager.fragmentFactory

        val myLocationTabFragment = fragmentFactory
            .instantiate(
                context.classLoader,
                MyLocationFragment::class.java.name)

        // Each tab receives this fragment's arguments, so the launch flags reach every tab.
        if (arguments != null) {
            myLocationTabFragment.arguments = arguments
        }

        val zipCodeTabFragment = fragmentFactory
            .instantiate(
                context.classLoader,
                ZipCodeFragment::class.java.name)

        if (arguments != null) {
            zipCodeTabFragment.arguments = arguments
        }

        val myStreetTabFragment = fragmentFactory
            .instantiate(
                context.classLoader,
                MyStreetFragment::class.java.name)

        if (arguments != null) {
            myStreetTabFragment.arguments = arguments
        }

        (myLocationTabFragment as AddressInterface).setParent(this)
        (zipCodeTabFragment as AddressInterface).setParent(this)
        (myStreetTabFragment as AddressInterface).setParent(this)

        // Every tab fragment must implement AddressInterface or the setParent casts above throw.
        // mutableMapOf keeps insertion order, so the tabs are location 0, zip code 1, street 2
        // and, if added, saved addresses 3.
        val map =
            mutableMapOf(
                KEY_MY_LOCATION_TAB to Pair(myLocationTabFragment,
                    resources.getString(R.string.tab_my_location)),
                KEY_ZIPCODE_TAB to Pair(zipCodeTabFragment, resources.getString(R.string.tab_zip_code)),
                KEY_MY_STREET_TAB to Pair(myStreetTabFragment, resources.getString(R.string.tab_my_street)))

        if (!hideMyAddress) {
            val myAddressesTabFragment = fragmentFactory
                .instantiate(
                    context.classLoader,
                    MyAddressesFragment::class.java.name)

            if (arguments != null) {
                myAddressesTabFragment.arguments = arguments
            }
            (myAddressesTabFragment as AddressInterface).setParent(this)
            map[KEY_MY_ADDRESS_TAB] =
                Pair(myAddressesTabFragment, resources.getString(R.string.tab_my_addresses))
        }

        // Indices follow the map's insertion order, so tabIndices matches the adapter position of
        // each added tab.
        map.keys.forEachIndexed { index, it ->

            val pair = map[it] ?: return@forEachIndexed
            val fragment = pair.first ?: return@forEachIndexed
            val title = pair.second ?: return@forEachIndexed
            tabIndices[it] = index
            pagerAdapter.addFragment(fragment, title.toUpperCase())
        }

        // apply returns the pager, so the adapter is set on the same pager after the
        // page-selection listener is subscribed.
        view?.findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager)?.apply {
            RxViewPager.pageSelections(this)?.subscribe { trackTabSelection(it) }
        }?.adapter = pagerAdapter

        // The saved addresses tab is added last, as the fourth tab
        if (!hideMyAddress && UserRepository.isLoggedIn()) {
            view?.findViewById<ViewPager>(com.ellenia.direto.R.id.viewpager)?.currentItem = 3
        }
    }

    private fun trackTabSelection(position: Int) {
        // The map is looked up in reverse, from position to tab key; an unknown position gives
        // null and so an empty event name.
        val tabName = tabIndices.inverted()[position]

        val event = when (tabName) {
            KEY_MY_ADDRESS_TAB -> "view_saved_tab"
            KEY_MY_STREET_TAB -> "view_street_tab"
            KEY_ZIPCODE_TAB -> "view_zip_tab"
            KEY_MY_LOCATION_TAB -> "view_gps_tab"
            else -> ""
        }
        // Every page change is reported as a navigation step, and any open keyboard is closed.
        navigateToStep(event)
        activity?.hideKeyboard()
    }

    private val pagerAdapter: ViewPagerAdapter
        get() = adapterLazy.value

    override fun onShowLoading() {
    }

    override fun onHideLoading() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Result extra keys read by the activity that started this screen.
         */
        val resultAddressKey = "resultAddress"
        val resultStoresKey = "resultStores"
        /**
         * Argument keys read in onCreateView and initViews and passed on to every tab.
         */
        val hideMyAddressKey = "hide_my_address"
        val ignoreDeliveryAreaKey = "ignore_delivery_area"
        val redirectToStoreKey = "redirect_to_store"
        val titleKey = "title"

        val schedulingKey = "scheduling"
        val fromKey = "from"
        /**
         * Internal tab keys used only in tabIndices and trackTabSelection.
         */
        private const val KEY_MY_LOCATION_TAB = "MY_LOCATION"
        private const val KEY_ZIPCODE_TAB = "ZIP_CODE"
        private const val KEY_MY_STREET_TAB = "MY_STREET"
        private const val KEY_MY_ADDRESS_TAB = "MY_ADDRESSES"
    }
}
