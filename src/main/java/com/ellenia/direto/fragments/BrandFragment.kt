/*
 * Shows a brand's header and its list of stores, driven entirely by LiveData from BrandViewModel.
 * setupViews subscribes to brand info, brand data, error and store-load events, while
 * onViewCreated wires the RecyclerView to a LinearLayoutManager, the adapter and a scroll
 * listener. The adapter list always starts with two fixed header rows (positions 0 and 1) followed
 * by one cell per store, and the snapping and padding logic relies on that layout. Each scroll
 * event runs three steps in order: snap between the header rows, recompute the bottom padding,
 * then possibly reload the stores sorted by location once the end of the list is near.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.adapters.BrandAdapter
import com.ellenia.direto.databinding.BrandFragmentBinding
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.scrollToEdge
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.MainAddressViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.brand_fragment.*

class BrandFragment : BaseFragment<BrandViewModel, BrandFragmentBinding>() {
    override fun getViewModelClass() = BrandViewModel::class.java

    override fun getLayoutId(): Int = R.layout.brand_fragment

    // Created on first access and reused afterwards; the view model is passed to it.
    private val adapter by lazy {
        BrandAdapter(viewModel)
    }

    override fun setupViews() {
        viewModel.brandInfo.observe(this@BrandFragment, Observer { brandInfo ->
            bindBrandInfo(brandInfo)
        })

        viewModel.brandData.observe(this@BrandFragment, Observer { brandData ->
            bindBrandData(brandData)
        })

        // A null message clears any visible snackbar, and a non-null one shows it with the view
        // model's retry listener.
        viewModel.errorMessage.observe(this@BrandFragment, Observer { value ->
            if (value != null) {
                showSnackbar(value, viewModel.retryClickListener)
            } else {
                dismissSnackbar()
            }
        })

        // The emitted value is ignored; every time stores finish loading, the list snaps to row 1,
        // the second header.
        viewModel.storesLoaded.observe(this@BrandFragment, Observer { value ->
            storeRecyclerView.scrollToEdge(1)
        })

        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(activity)
        storeRecyclerView.layoutManager = layoutManager
        storeRecyclerView.adapter = adapter

        // The listener holds both the fragment and the layout manager so it can call the private
        // scroll helpers below.
        storeRecyclerView.addOnScrollListener(StoreListScrollListener(this@BrandFragment, layoutManager))
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.saveBrandSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The status bar is recoloured on every emission, even a null one; null data or a null store
    // list leaves the adapter unchanged.
    private fun bindBrandData(it: BrandViewModel.BrandData?) {
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
        it?.let {
            val stores = it.stores ?: return

            val items = mutableListOf<Any>()

            items.add(
                BrandCellData.Header(
                    it.buttonText,
                    it.header,
                    it.logo,
                    it.setting,
                    it.name
                )
            )
            // The header text falls back from the formatted address to the button text and then to
            // an empty string.
            items.add(
                BrandCellData.SecondStepHeader(
                    it.address != null,
                    it.address?.formattedAddress ?: it.buttonText ?: ""
                )
            )
            // Each store cell gets the same two flags: whether an address is set and whether the
            // store title type is "STORE_NAME".
            items.addAll(stores.map { store ->
                BrandCellData.StoreCell(store, it.address != null, it.setting?.storeTitleType == "STORE_NAME")
            })

            // The whole list is replaced, so the header rows are rebuilt on every emission.
            adapter.items = items
        }
    }

    private fun bindBrandInfo(brandInfo: MainAddressViewModel.BrandInfo) {
        // A logo counts only if it is non-empty and is not the placeholder file, so
        // "a/placeholder_logo.png" shows the brand name instead.
        val hasLogo = !brandInfo.logo.isNullOrEmpty() && !brandInfo.logo.contains("placeholder_logo.png")

        StatusBarColor.setStatusBarColor(activity, brandInfo.color, true)

        if (hasLogo) {
            squareLogo.visibility = View.VISIBLE
            brandName.visibility = View.GONE

            val logo = brandInfo.logo
            val isSquare = brandInfo.logoIsSquare

            // Only one of the two logo views stays visible, chosen by logoIsSquare, and Glide
            // loads into that same view.
            rectangularLogo.visibility = if (isSquare) View.GONE else View.VISIBLE
            squareLogo.visibility = if (isSquare) View.VISIBLE else View.GONE

            val options: RequestOptions = RequestOptions().centerCrop().transforms(RoundedCorners(30))

            Glide
                .with(this)
                .load(ImageUrlHandler.buildUrl(logo))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(if (isSquare) squareLogo else rectangularLogo)
        } else {
            squareLogo.visibility = View.GONE
            brandName.visibility = View.VISIBLE
            brandName.text = brandInfo.name
        }

        // This local name hides the brandName view for the two formatted strings below.
        val brandName = brandInfo.name

        textAsk.text = getString(R.string.find_nearest_store, brandName)
        textExplanation.text = getString(R.string.ask_gps_for_order, brandName)
    }

    // Snaps between the header rows. If row 0 is at the top, scrolling down snaps to row 1 and
    // scrolling up snaps to row 0. If row 1 is at the top, scrolling up snaps back to row 1. The
    // current scroll is stopped before each snap.
    private fun handleListScroll(linearLayoutManager: LinearLayoutManager, dy: Int) {
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val isFirstVisible = firstVisibleItemPosition == 0
        val isSecondVisible = firstVisibleItemPosition == 1
        if (isFirstVisible && dy > 0) {
            storeRecyclerView.stopScroll()
            storeRecyclerView.scrollToEdge(1)
        } else if (isFirstVisible && dy < 0) {
            storeRecyclerView.stopScroll()
            storeRecyclerView.scrollToEdge(0)
        } else if (isSecondVisible && dy < 0) {
            storeRecyclerView.stopScroll()
            storeRecyclerView.scrollToEdge(1)
        }
    }

    // Near-end test: if the first visible row plus the attached child count reaches itemCount
    // minus 3, the list counts as near its end. For example, 4 + 3 >= 10 - 3. Only then, and only
    // if the list is not already sorted by location and no address is selected, is a reload
    // started.
    private fun loadNextPageIfNeeded(linearLayoutManager: LinearLayoutManager) {
        (linearLayoutManager.childCount).let { visibleItemCount ->
            val lastItem = (linearLayoutManager.itemCount)
            val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

            (firstVisibleItem + visibleItemCount >= lastItem - 3).let {
                if (it) {
                    if (!viewModel.sortByLocation && !viewModel.addressSelected) {
                        // The flag is set before loading so that later scroll events do not
                        // trigger the same reload again.
                        viewModel.sortByLocation = true
                        viewModel.loadBrandInfo(viewModel.location)
                    }
                }
            }
        }
    }

    // When both the first and last rows are visible, the bottom padding is set to the container
    // height minus (store count × 92dp + height of the second child). For example, 1600 − (3 × 276
    // + 300) = 472 px at 3× density. When only the first row is visible the padding becomes 0, and
    // otherwise it is left unchanged.
    private fun updateListPadding(linearLayoutManager: LinearLayoutManager) {
        val clHeight = containerBrands.height
        val clStoreHeight = 92.dpToPx()
        // Subtracts the two header rows so that only store cells are counted.
        val nbSmallStores = adapter.itemCount - 2

        val isFirstItem = linearLayoutManager.findFirstVisibleItemPosition() == 0
        val isLastItem = linearLayoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
        val firstSmallStoreHeight = storeRecyclerView.getChildAt(1)?.height ?: 0

        val bottomPadding =
            if (isFirstItem && isLastItem) (clHeight - (nbSmallStores * clStoreHeight + firstSmallStoreHeight)) else if (isFirstItem) 0.dpToPx() else storeRecyclerView.paddingBottom

        storeRecyclerView.setPadding(
            storeRecyclerView.paddingLeft,
            storeRecyclerView.paddingTop,
            storeRecyclerView.paddingRight,
            bottomPadding
        )
    }

    companion object {
        class StoreListScrollListener(val brandFragment: BrandFragment, val linearLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                brandFragment.handleListScroll(linearLayoutManager, dy)
                brandFragment.updateListPadding(linearLayoutManager)
                brandFragment.loadNextPageIfNeeded(linearLayoutManager)
            }
        }
    }
}
