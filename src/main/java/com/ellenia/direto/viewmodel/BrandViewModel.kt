/*
 * Drives a screen that lists a brand's stores. onCreate either starts a location lookup, when the
 * stores are to be ordered by distance, or loads brand info right away. fetchLocation checks the
 * location settings through the reactive provider, takes one high-accuracy fix and hands it to
 * loadBrandInfo, which pages through the brandInfo web service and collects the stores. Results
 * reach the view through LiveData fields for visibility, errors and BrandData, and the chosen
 * brand and store are written into AppSettings.default before navigation. Each loading path
 * reassigns retryClickListener so that a retry repeats the last attempt, and address picker
 * results come back through onActivityResult.
 */
package com.ellenia.direto.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.mahaloPoke.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import java.util.concurrent.TimeUnit
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Func1

class BrandViewModel : BaseViewModel() {

    /**
     * Holds View visibility constants; it is made visible only in onCreate while the fine location
     * permission is missing, and showLoading hides it again.
     */
    val progressVisibility: MutableLiveData<Int> = MutableLiveData()
    val listVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * Holds a string resource id, while errorText below holds ready text for the error view.
     */
    val errorMessage: MutableLiveData<Int> = MutableLiveData()
    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * Set only in onCreate's distance branch, from the brand passed in the state bundle, so a
     * header can show before any request returns.
     */
    val brandInfo: MutableLiveData<MainAddressViewModel.BrandInfo> = MutableLiveData()
    val errorText: MutableLiveData<String> = MutableLiveData()
    val brandData: MutableLiveData<BrandData> = MutableLiveData()
    /**
     * Set to true only when setAddressAndStores receives a non-null address.
     */
    val storesLoaded: MutableLiveData<Boolean> = MutableLiveData()
    val refreshRequested: MutableLiveData<Boolean> = MutableLiveData()
    // Set when the user skips the location question: the stores then load without it
    var skipLocation: Boolean = false
    /**
     * Replaced by the server's brand when the first page of brand info arrives.
     */
    var brand: Brand? = null
    var location: Location? = null
    /**
     * Set by LocationPermissionSubscriber when the permission is denied; onCreate skips the
     * location path while it is true.
     */
    var gpsDenied: Boolean = false
    var addressSelected: Boolean = false
    var sortByLocation: Boolean = false
    private var fromDeliveryOrTakeout: Boolean = false
    private var address: Address? = null
    private var orderStoresByDistance: Boolean = false
    private var askedPermission = false
    private var locationUnavailable = false
    /**
     * Starts as a retry without location, is replaced by fetchLocation and loadBrandInfo with a
     * repeat of their own call, and is set to null after a permission denial.
     */
    var retryClickListener: View.OnClickListener? = View.OnClickListener { loadBrandInfoWithoutLocation() }
    private var brandInfoSubscription: Subscription? = null
    /**
     * One-based page index sent to brandInfo; it is incremented after every successful response
     * and reset to 1 by refreshStores.
     */
    private var pageNumber: Int = 1
    private val pageSize: Int = 20
    /**
     * Collects stores across pages, and setAddressAndStores replaces it with the picker's list.
     */
    private var stores: MutableList<Store> = mutableListOf()
    /**
     * After each response this is the same list object as stores, not a copy, so later appends to
     * stores show up here too.
     */
    private var sortedStores: MutableList<Store> = mutableListOf()
    private var storeHeader: String? = null
    private var brandName: String? = null
    private var brandLogo: String? = null
    private var brandSetting: BrandSetting? = null

    override fun onCreate(activity: Activity, state: Bundle?) {
        super.onCreate(activity, state)
        address = state?.getParcelable("param_address")
        brand = state?.getParcelable("param_brand")
        // The comparison with true turns a missing bundle or key into false.
        orderStoresByDistance = state?.getBoolean("param_order_stores_by_distance", false) == true
        askedPermission = state?.getBoolean("param_asked_permission", false) == true
        fromDeliveryOrTakeout = state?.getBoolean("param_from_delivery_or_takeout", false) == true

        if (orderStoresByDistance && brand != null && !gpsDenied) {
            saveBrandSettings()
            brandInfo.value = MainAddressViewModel.BrandInfo(brand?.name,
                    brand?.brandSettings?.toColor() ?: Color.BLACK,
                    brand?.logoPhoto,
                    brand?.brandSettings?.logoIsSquare ?: true
            )
            // With the permission already granted, the fix is fetched at once; otherwise only the
            // progress view is shown until onAskForPermission runs.
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) fetchLocation(activity)
            else {
                progressVisibility.value = View.VISIBLE
                loadingVisibility.value = View.GONE
                listVisibility.value = View.GONE
                errorVisibility.value = View.GONE
            }
        } else loadBrandInfo()
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)

        // Matches the request code used by openAddressPicker; if either the address or the store
        // list is missing from the extras, nothing changes.
        if (requestCode == 5004) {
            data?.extras?.let {
                val addressResult: Address = it.getParcelable(AddressParentFragment.resultAddressKey) ?: return
                val storesResult = (it.getSerializable(AddressParentFragment.resultStoresKey) ?: return) as MutableList<Store>
                setAddressAndStores(addressResult, storesResult)
            }
        } else if (requestCode == 5005 && address == null) {
            app.webservices
                    .lastUsedAddress(AppSettings.default.brand)
                    .compose(DefaultSchedulers.transformer())
                    .subscribe({ response: AddressResponse? ->
                        response?.data?.client_address?.let { address ->
                            response.data?.stores?.let { stores ->
                                setAddressAndStores(address, stores)
                            }
                        }
                    }, { })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a brand info request still in flight when the model goes away.
        brandInfoSubscription?.unsubscribe()
    }

    private fun fetchLocation(activity: Activity) {
        // A retry from here repeats the whole location lookup with the same activity.
        retryClickListener = View.OnClickListener { fetchLocation(activity) }

        // An empty provider marks a location that could not be found. The first time, with no
        // permission asked yet, it only sets askedPermission; a later empty result loads without
        // location. For example, two failed lookups in a row give nothing and then an unsorted
        // load.
        val subscriber: (Location?) -> Unit = { location ->
            when {
                location != null && location.provider.isNotEmpty() -> loadBrandInfo(location)
                location != null && location.provider.isEmpty() && !isAskedPermission() -> markAskedPermission()
                location != null && location.provider.isEmpty() -> loadBrandInfoWithoutLocation()
                else -> errorMessage.value = R.string.unable_to_get_precise_gps
            }
        }
        val reactiveLocationProvider = DeliveryReactiveLocationProvider(app)
        // Asks for exactly one high-accuracy update, so the stream ends after the first fix.
        val locationRequest: LocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(TimeUnit.SECONDS.toMillis(30))
                .setNumUpdates(1)

        reactiveLocationProvider.observeLocation()
                .flatMap(Func1 { settingsResult: LocationSettingsResult ->
                    val status = settingsResult.status
                    // RESOLUTION_REQUIRED opens the system settings dialog with request code 5003,
                    // and SETTINGS_CHANGE_UNAVAILABLE records that settings cannot be fixed. In
                    // both cases the location request still goes ahead.
                    when (status.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> startLocationResolution(status, activity)
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> locationUnavailable = true
                    }
                    reactiveLocationProvider.getUpdatedLocation(locationRequest)
                })
                // a missing location goes on as one with an empty provider
                .map(Func1 { location: Location? -> location ?: Location("") })
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ location: Location? -> subscriber(location) }, { e: Throwable ->
                    if (!askedPermission || locationUnavailable) {
                        loadBrandInfoWithoutLocation()
                    } else {
                        errorMessage.value = e.errorMessageId()
                    }
                })
    }

    private fun isAskedPermission() = askedPermission

    /**
     * Requests fine location; LocationPermissionSubscriber runs fetchLocation once it is granted.
     */
    fun onAskForPermission(view: View) {
        val activity = view.getActivity() ?: return
        Ask.PermissionResult(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
            .request(activity, LocationPermissionSubscriber(activity, this) { fetchLocation(activity) })
    }

    // The header's button opens the first store of the list, the nearest one
    fun onBrandClick() {
        stores.firstOrNull()?.let { selectStore(it) }
    }

    /**
     * Restarts paging from an empty list and reloads with the last location used; sortedStores
     * keeps pointing at the old list until the new response arrives.
     */
    fun refreshStores() {
        pageNumber = 1
        stores = mutableListOf()
        loadBrandInfo(location)
    }

    private fun markAskedPermission() {
        askedPermission = true
    }

    /**
     * A non-null address replaces the store list with the given stores and shows them under that
     * address. A null address falls back to the last server list through publishSortedStores.
     */
    fun setAddressAndStores(address: Address?, stores: MutableList<Store>) {
        address?.let {
            this.stores = stores
            this@BrandViewModel.address = address
            addressSelected = true
            showBrandData(BrandData(
                    stores = stores,
                    header = storeHeader,
                    name = brandName,
                    buttonText = brand?.sortLabel,
                    address = address,
                    logo = brandLogo,
                    setting = brandSetting
            ))
            storesLoaded.value = true
        } ?: publishSortedStores()
    }

    /**
     * Writes the brand color into AppSettings before launching the picker, whose result returns to
     * onActivityResult with code 5004.
     */
    fun openAddressPicker() {
        analytics.track("address", "view", hashMapOf("from" to if (fromDeliveryOrTakeout) "delivery_or_takeout" else "brand"))
        brand?.brandSettings?.let { AppSettings.default.color = it.toColor() }
        val intent = IntentsFactory.createAddressSelectionIntent(app, brand?.isFilterable ?: false, "brand")
        navigateForResult.value = IntentForResult(intent, 5004)
    }

    /**
     * Does nothing when the brand has no encoded_name. Otherwise it clears any chosen store,
     * stores the brand as current, and keeps the previous timestamp when the brand id is null.
     */
    fun saveBrandSettings() {
        val encodedName = brand?.encoded_name ?: return
        AppSettings.default.storeEncoded = null
        AppSettings.default.storeId = 0L
        AppSettings.default.brand = encodedName
        AppSettings.default.timestamp = brand?.id ?: AppSettings.default.timestamp
        AppSettings.default.color = brand?.brandSettings?.toColor() ?: Color.BLACK
    }

    /**
     * Shows the server-ordered list with no address and clears addressSelected.
     */
    fun publishSortedStores() {
        addressSelected = false
        showBrandData(BrandData(
                stores = sortedStores,
                header = storeHeader,
                name = brandName,
                buttonText = brand?.sortLabel,
                address = null,
                logo = brandLogo,
                setting = brandSetting
        ))
    }

    /**
     * Stores the choice in AppSettings before navigating; the current address, which may be null,
     * goes with the store intent.
     */
    fun selectStore(store: Store) {
        AppSettings.default.storeEncoded = store.encodedName
        AppSettings.default.storeId = store.storeId
        navigateWithAnimation.value = IntentWithStartAnimation(IntentsFactory.createStoreIntent(app, store, address))
    }

    /**
     * A retry repeats the request with the same location. sortByLocation stays true only until a
     * response brings stores. Latitude and longitude are sent as strings, or null when there is no
     * location.
     */
    fun loadBrandInfo(location: Location? = null) {
        this.retryClickListener = View.OnClickListener { loadBrandInfo(location) }
        this.location = location
        this.sortByLocation = true
        brandInfoSubscription = app
            .webservices
            .brandInfo(AppSettings.default.brand, pageNumber, pageSize, orderStoresByDistance, location?.latitude?.toString(), location?.longitude?.toString())
            .compose(DefaultSchedulers.transformer())
            .doOnSubscribe(Action0 { showLoading() })
            .doOnTerminate(Action0 { hideLoading() })
            .subscribe({ response: BrandInfoResponse? -> onBrandInfoResponse(response) }, { onBrandInfoError() })
    }

    private fun onBrandInfoResponse(response: BrandInfoResponse?) {
        // A null response also fails this check and shows the generic error.
        if (response?.statusType != BaseResponseOld.Status.Success) {
            showError(response?.message)
            return
        }
        // Only the first page adopts the server's brand and saves its settings; later pages keep
        // it.
        if (pageNumber == 1) {
            brand = response.data?.brand
            saveBrandSettings()
            brand?.encoded_name?.let { AppPreferences.getInstance().putString("brand_encoded", it) }
        }
        if ((response.data?.brand?.stores?.size ?: 0) > 0) {
            sortByLocation = false
        }
        pageNumber++
        storeHeader = DeliveryApplication.getInstance().resources.getString(R.string.nearest_store)
        brandSetting = brand?.brandSettings
        brandName = brand?.name
        brandLogo = brand?.logoPhoto
        stores.addAll(response.data?.brand?.stores ?: emptyList())
        sortedStores = stores
        // Counts the collected stores, not just this page. For example, a first page with one
        // store opens that store directly, while pages of 20 and then 5 show a list of 25. An
        // empty result shows the generic error.
        when (sortedStores.size) {
            0 -> showError(null)
            1 -> selectStore(stores.first())
            else -> {
                analytics.track("brand", "view")
                showBrandData(BrandData(
                        stores = stores,
                        header = storeHeader,
                        name = brandName,
                        buttonText = brand?.sortLabel,
                        logo = brandLogo,
                        setting = brandSetting
                ))
            }
        }
    }

    private fun onBrandInfoError() {
        // Only posts the message id; the visibility fields keep their current values.
        errorMessage.value = R.string.brand_info_error
    }

    private fun showLoading() {
        loadingVisibility.value = View.VISIBLE
        progressVisibility.value = View.GONE
        errorVisibility.value = View.GONE
        listVisibility.value = View.GONE
    }

    private fun hideLoading() {
        loadingVisibility.value = View.GONE
    }

    /**
     * The visibility is set synchronously, while the data goes out with postValue, so the list can
     * turn visible before its new data arrives.
     */
    private fun showBrandData(brandData: BrandData) {
        listVisibility.value = View.VISIBLE
        this.brandData.postValue(brandData)
    }

    /**
     * A null message is replaced by the generic error string.
     */
    private fun showError(errorMessage: String?) {
        listVisibility.value = View.GONE
        errorVisibility.value = View.VISIBLE
        errorText.value = errorMessage ?: app.getString(R.string.generic_error)
    }

    private fun startLocationResolution(status: Status, activity: Activity?) {
        activity?.let { status.startResolutionForResult(it, 5003) }
    }

    /**
     * Maps Play Services connection failures to messages; unknown codes and any other Throwable
     * get the generic connection message.
     */
    private fun Throwable.errorMessageId(): Int = when (this) {
        is GoogleAPIConnectionException -> when (connectionResult?.errorCode) {
            ConnectionResult.API_UNAVAILABLE, ConnectionResult.SERVICE_INVALID, ConnectionResult.SERVICE_DISABLED, ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_MISSING_PERMISSION -> R.string.play_services_connection_error
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> R.string.please_update_play_services
            ConnectionResult.SERVICE_UPDATING -> R.string.play_services_updating_wait
            else -> R.string.play_services_connection_error
        }
        else -> R.string.play_services_connection_error
    }

    private fun loadBrandInfoWithoutLocation() {
        loadBrandInfo(null)
    }

    companion object {
        // Leaves the location question: the stores load, without the location when it was skipped
        @JvmStatic
        fun proceed(model: BrandViewModel) {
            model.loadBrandInfo(if (model.skipLocation) null else model.location)
        }
    }

    /**
     * Snapshot sent to the view; address defaults to null, so lists shown without a chosen address
     * carry none.
     */
    data class BrandData(
        val stores: List<Store>? = null,
        val header: String? = null,
        val name: String? = null,
        val buttonText: String? = null,
        val address: Address? = null,
        var logo: String? = null,
        var setting: BrandSetting? = null
    )

}
