/*
 * Screen where the user picks delivery or takeout for a brand. When the view is created it first
 * asks the Play in-app update service for the update state: a developer-triggered update already
 * in progress is resumed as an immediate flow, and any other outcome makes the view model fetch
 * the brand. LiveData from MainAddressViewModel drives the loading, empty, snackbar and brand
 * header states through the companion helpers, which look views up with requireView and so need a
 * live view. The two buttons log analytics events and push intents into the view model's navigate
 * or navigateWithAnimation values.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.MainAddressFragmentBinding
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.setColor
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MainAddressViewModel
import com.ellenia.direto.widgets.RoundCornersButton
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.jakewharton.rxbinding.view.clicks

class MainAddressFragment : BaseFragment<MainAddressViewModel, MainAddressFragmentBinding>() {

    /**
     * Created on first use with activity!!, so the first access, in onResume or onViewCreated,
     * must happen while the fragment is attached.
     */
    private val appUpdateManagerLazy = lazy { AppUpdateManagerFactory.create(activity!!) }
    private val appUpdateManager get() = appUpdateManagerLazy.value

    override fun onResume() {
        super.onResume()
        // Runs on every resume: a developer-triggered update still in progress gets its immediate
        // flow started again with UPDATE_REQUEST_CODE, and other states are ignored here without
        // fetching the brand.
        val appUpdateInfo = appUpdateManager.appUpdateInfo
        // Without an attached activity no listener is added, so the query result is dropped.
        val activity = this.activity ?: return
        appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    appUpdateManager.startUpdateFlowForResult(
                        /* appUpdateInfo= */ info,
                        AppUpdateType.IMMEDIATE,
                        /* activity= */ activity,
                        UPDATE_REQUEST_CODE
                    )
                }
            }
    }

    override fun getLayoutId(): Int = com.ellenia.mahaloPoke.R.layout.main_address_fragment

    override fun getViewModelClass(): Class<MainAddressViewModel> = MainAddressViewModel::class.java

    override fun setupViews() {
        // Observers are tied to the fragment's lifecycle. A non-null resource id shows a snackbar
        // wired to viewModel.clickListener, and null dismisses it.
        viewModel.errorMessageRes.observe(this, Observer {
            if (it != null) {
                showSnackbar(it, viewModel.clickListener)
            } else {
                dismissSnackbar()
            }
        })
        // Only View.VISIBLE shows the loading group; INVISIBLE, GONE or null all hide it.
        viewModel.loadingVisibility.observe(this, Observer {
            if (it == View.VISIBLE) {
                showLoading(this)
            } else {
                hideLoading(this)
            }
        })
        // Null or empty text hides the empty view; any other string is shown in labelEmpty and
        // hides the content.
        viewModel.errorMessage.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                hideEmptyView(this)
            } else {
                showEmptyView(this, it)
            }
        })
        viewModel.brandInfo.observe(this, Observer {
            bindBrandInfo(this, it)
        })
        // Hands the view model to the data-binding layout so its expressions can read it.
        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
            .findViewById<RoundCornersButton>(R.id.buttonDelivery)
            .clicks()
            .subscribe {
                // Each delivery click logs an address view event and opens address selection,
                // tagged with the source delivery_or_takeout.
                viewModel.analytics().track("address", "view", mapOf("from" to "delivery_or_takeout"))
                viewModel.navigate.value = IntentsFactory.createAddressSelectionIntent(BaseViewModel.app, true, "delivery_or_takeout")
            }
        requireView()
            .findViewById<RoundCornersButton>(R.id.buttonTakeout)
            .clicks()
            .subscribe {
                viewModel.apply {
                    // Takeout logs both a select and a done event, then chooses a target by the
                    // brand's store count.
                    analytics().track("address", "select_takeout", mapOf("from" to "delivery_or_takeout"))
                    analytics().track("address", "done", mapOf("from" to "delivery_or_takeout"))
                    brand?.apply {
                        val stores = stores
                        // With exactly one store, its encoded name is saved to AppSettings and the
                        // store screen opens directly with an animation and a takeout Address;
                        // return@subscribe skips the brand path.
                        if (stores?.size == 1) {
                            AppSettings.default.storeEncoded = this.stores?.firstOrNull()?.encodedName
                            navigateWithAnimation.value = BaseViewModel.IntentWithStartAnimation(IntentsFactory.createStoreIntent(BaseViewModel.app, this.stores?.firstOrNull(), Address(takeout = 1)))
                            return@subscribe
                        }
                    }
                    // Reached when brand is null or its stores are null, empty or more than one,
                    // for example three stores. Stores is set to null on the brand, then the brand
                    // screen opens with a takeout Address.
                    brand?.stores = null
                    navigate.value = IntentsFactory.createBrandWithAddressIntent(BaseViewModel.app, this.brand, Address(takeout = 1))
                }
            }

        // The brand is fetched once the update check has finished
        val fetchBrand: () -> Unit = { viewModel.fetchBrand() }
        // This is the same query as in onResume, but here a null activity or any other
        // availability leads to fetchBrand. While the update flow starts, the brand is not
        // fetched.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                val activity = activity
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS && activity != null) {
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE)
                } else {
                    fetchBrand()
                }
            }
            .addOnFailureListener { fetchBrand() }
    }

    /**
     * Launches the intent as a plain activity with no transition animation, and no result is
     * awaited.
     */
    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        activity?.startActivity(intent)
        activity?.overridePendingTransition(0, 0)
    }

    companion object {
        // MainAddressViewModel.onActivityResult fetches the brand again when the update flow ends
        private const val UPDATE_REQUEST_CODE = 400

        /**
         * Each helper finds its views again through requireView, so it must only be called while
         * the fragment's view exists.
         */
        private fun showLoading(fragment: MainAddressFragment) = with(fragment) {
            val loadingGroup = requireView().findViewById<Group>(R.id.loadingGroup)
            loadingGroup.visibility = View.VISIBLE

            requireView().findViewById<Group>(R.id.contentGroup).visibility = View.GONE
        }

        private fun hideLoading(fragment: MainAddressFragment) = with(fragment) {
            val loadingGroup = requireView().findViewById<Group>(R.id.loadingGroup)
            // Leaves contentGroup as it is, so content hidden by showLoading stays hidden here.
            loadingGroup.visibility = View.GONE
        }

        private fun hideEmptyView(fragment: MainAddressFragment) = with(fragment) {
            val emptyGroup = requireView().findViewById<Group>(R.id.emptyViewGroup)
            emptyGroup.visibility = View.GONE
        }

        private fun showEmptyView(fragment: MainAddressFragment, errorMessage: String) = with(fragment) {
            val emptyGroup = requireView().findViewById<Group>(R.id.emptyViewGroup)
            emptyGroup.visibility = View.VISIBLE

            // The empty view replaces the content, and its message goes into labelEmpty.
            requireView().findViewById<Group>(R.id.contentGroup).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.labelEmpty).text = errorMessage
        }

        private fun bindBrandInfo(fragment: MainAddressFragment, brandInfo: MainAddressViewModel.BrandInfo) = with(fragment) {
            val brandLogo = brandInfo.logo
            // A logo is usable when it is non-empty and its path does not contain
            // placeholder_logo.png; a path ending in placeholder_logo.png falls back to the brand
            // name.
            val validLogo = !brandLogo.isNullOrEmpty() && !brandLogo.contains("placeholder_logo.png")
            if (validLogo) {
                // squareLogo is made visible here, but its final state is set just below from
                // logoIsSquare.
                requireView().findViewById<ImageView>(R.id.squareLogo).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.brandName).visibility = View.GONE

                val isSquare = brandInfo.logoIsSquare
                requireView().findViewById<ImageView>(R.id.rectangularLogo).visibility = if (isSquare) View.GONE else View.VISIBLE
                requireView().findViewById<ImageView>(R.id.squareLogo).visibility = if (isSquare) View.VISIBLE else View.GONE

                // centerInside keeps the whole logo inside the view, and RoundedCorners(30) rounds
                // it with a 30 pixel radius. Glide then cross-fades it into the square or
                // rectangular view, whichever is visible.
                val options  = RequestOptions()
                    .centerInside()
                    .transforms(RoundedCorners(30))

                Glide.with(fragment)
                    .load(ImageUrlHandler.resolve(brandLogo))
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(requireView().findViewById<ImageView>(if (isSquare) R.id.squareLogo else R.id.rectangularLogo))
            } else {
                // The fallback shows the brand name as text; rectangularLogo's visibility is not
                // changed in this branch.
                requireView().findViewById<ImageView>(R.id.squareLogo).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.brandName).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.brandName).text = brandInfo.name
            }

            // Both buttons take the brand color whether or not a logo was shown.
            val brandColor = brandInfo.color
            requireView().findViewById<RoundCornersButton>(R.id.buttonDelivery).setColor(brandColor)
            requireView().findViewById<RoundCornersButton>(R.id.buttonTakeout).setColor(brandColor)
        }
    }
}
