/*
 * Validates the second address step form and sends the address to the server, using either a
 * brand-only endpoint or one that also takes the encoded store. handleArguments stores the
 * delivery-area flag and scheduling value that sendAddress later adds to the request.
 * submitAddress runs isFormValid first, which clears old field errors before marking new ones.
 * Only a valid form reaches sendAddress, which disables inputs, hides the keyboard and subscribes
 * ConfirmationSubscriber to the response.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.direto.utils.ValidationUtil
import com.google.android.material.textfield.TextInputLayout
import com.ellenia.mahaloPoke.R
import rx.Observable
import rx.Subscription

/**
 * Passed to lazy, so the repository is only built when onCreate first reads storeRepository.value.
 */
private val storeRepositoryInitializer: () -> StoreRepository = { StoreRepository() }

// Clears the errors of an earlier validation
private val validateFormSetup: (AddressSecondStepFragment) -> Unit = {
  listOf(com.ellenia.direto.R.id.number_wrapper, com.ellenia.direto.R.id.street_wrapper, com.ellenia.direto.R.id.neighborhood_wrapper)
    .forEach { id -> it.requireView().findViewById<TextInputLayout>(id).error = null }
}

// The form waits, untouchable, for the server's answer
private val confirmationSetupFirst: (AddressSecondStepFragment) -> Unit = { it.disableInputs() }

/**
 * Uses the hosting activity, so nothing happens when the fragment has no activity.
 */
private val confirmationSetupSecond: (AddressSecondStepFragment) -> Unit = { it.activity?.hideKeyboard() }

class AddressSecondStepPresenter : SimplePresenter<AddressSecondStepFragment>() {

  private val storeRepository: Lazy<StoreRepository> = lazy(storeRepositoryInitializer)
  private var storeLiveData: CachedLiveData<BasicStore>? = null
  /**
   * Holds the running request so a new submission can cancel the previous one first.
   */
  private var subscription: Subscription? = null

  /**
   * Sent as the delivery-area flag: "1" when the arguments ask to ignore the delivery area, "0"
   * otherwise, and "" if no arguments came.
   */
  private var addressFlag = ""
  private var scheduling: String? = null

  override fun onCreate(savedState: Bundle?) {
    super.onCreate(savedState)

    val storeId = AppSettings.default.storeId
    storeLiveData = CachedLiveData(storeRepository.value.findStore(storeId))
  }

  override fun handleArguments(arguments: Bundle?) {
    super.handleArguments(arguments)

    // Without arguments, addressFlag stays "" and scheduling stays null.
    arguments ?: return

    addressFlag = if (
      arguments.getBoolean(AddressParentFragment.ignoreDeliveryAreaKey, false)
    ) "1" else "0"

    scheduling = arguments.getString(AddressParentFragment.schedulingKey)
  }

  private fun isFormValid(address: Address): Boolean {
    var validForm = true

    val addressNumber = address.number
    val street = TextHelper.coalesce(address.street).trim()
    val neighbourhood = address.neighborhood?.trim()

    // Errors from an earlier attempt are cleared first, so only the fields failing this time keep
    // a message.
    withView(validateFormSetup)

    // Each check runs even after a failure, so every invalid field is marked at once.
    if (!ValidationUtil.isValidNumber(addressNumber)) {
      withView {
        val errorMessage = app.getString(R.string.invalid_number)

        it.requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.number_wrapper).error =
          errorMessage
      }

      validForm = false
    }

    if (street.isEmpty()) {
      withView {
        val errorMessage = app.getString(R.string.invalid_street)

        it.requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.street_wrapper).error =
          errorMessage
      }

      validForm = false
    }

    if (neighbourhood.isNullOrEmpty()) {
      withView {
        val errorMessage = app.getString(R.string.invalid_neighborhood)
        it.requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.neighborhood_wrapper).error =
          errorMessage
      }
      validForm = false
    }

    return validForm
  }

  fun submitAddress(address: Address, preAddressCheck: Boolean = false) {
    if (isFormValid(address)) {
      sendAddress(address, preAddressCheck)
    }
  }

  private fun sendAddress(address: Address, preAddressCheck: Boolean) {
    withView(confirmationSetupFirst)

    // Cancels a request still in flight, so only the latest submission's result reaches a
    // subscriber.
    if (subscription != null && !subscription!!.isUnsubscribed) {
      subscription!!.unsubscribe()
    }

    val params = address.toParams("address")
    params["refreshAddressCoords"] = 1

    // Scheduling is only sent when the arguments carried a non-empty value.
    if (!scheduling.isNullOrEmpty()) params["scheduling"] = scheduling!!

    val webservice: Observable<AddressResponse>

    withView(confirmationSetupSecond)

    // With no encoded store or a store id of 0, the brand-only setAddress is used, and
    // preAddressCheck is passed along instead of choosing checkAddress.
    if (AppSettings.default.storeEncoded.isNullOrEmpty() ||
      AppSettings.default.storeId == 0L) {
      webservice = app.webservices.setAddress(
        AppSettings.default.brand,
        addressFlag,
        preAddressCheck,
        params
      )
    } else {
      // Puts the encoded store in a non-null local for the calls below; a null value ends the
      // method without a request.
      val encodedStore = AppSettings.default.storeEncoded ?: return

      // A pre-check goes to checkAddress with the address as a map, so scheduling, the flag and
      // refreshAddressCoords are not sent.
      val requestCall = if (preAddressCheck)
        app.webservices.checkAddress(
          AppSettings.default.brand,
          encodedStore,
          address.toArrayMap()
        )
      else
        app.webservices.setAddress(
          AppSettings.default.brand,
          encodedStore,
          addressFlag,
          preAddressCheck,
          params
        )

      webservice = requestCall
    }

    // ConfirmationSubscriber gets the address and the pre-check flag so it can handle the
    // response.
    subscription = webservice
      .compose(DefaultSchedulers.transformer())
      .subscribe(ConfirmationSubscriber(this, address, preAddressCheck))
  }
}
