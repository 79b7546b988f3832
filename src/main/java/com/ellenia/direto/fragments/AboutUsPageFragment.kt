/*
 * Shows the about-us sections in a vertical list. Each time the view model's items change, every
 * section is wrapped in a view model of its own kind, and both lists are handed to one shared
 * adapter. The list is attached to the recycler in onViewCreated. The adapter is created lazily,
 * so the observer and that setup use the same instance.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.adapters.AboutUsPageAdapter
import com.ellenia.direto.databinding.AboutUsPageFragmentBinding
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel
import com.ellenia.direto.viewmodel.AboutUsPageViewModel
import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.direto.viewmodel.AboutUsViewModel
import com.ellenia.direto.viewmodel.data.AboutUsPageData

class AboutUsPageFragment : BaseFragment<AboutUsPageViewModel, AboutUsPageFragmentBinding>() {

    override fun getViewModelClass() = AboutUsPageViewModel::class.java
    override fun getLayoutId() = com.ellenia.mahaloPoke.R.layout.about_us_page_fragment

    override fun setupViews() {
        binding.viewModel = viewModel

        viewModel.items.observe(this, { items ->
            // Size of the list shown before this update
            val size = adapter.data.size
            adapter.apply {
                // Builds one entry per item in the same order, so index i of viewModels matches
                // index i of data. An item of any other kind gets a null entry rather than being
                // dropped, which keeps the indexes aligned.
                viewModels = items.map { page ->
                    when (page) {
                        is AboutUsPageData.AboutUs -> AboutUsViewModel(page)
                        is AboutUsPageData.Address -> AboutUsAddressViewModel(page)
                        is AboutUsPageData.SocialMedia -> AboutUsSocialMediaViewModel(page)
                        is AboutUsPageData.Payments -> AboutUsPaymentsViewModel(page)
                        is AboutUsPageData.TermsOfUse -> AboutUsTermsOfUseViewModel(page)
                        else -> null
                    }
                }
                data = items
            }.also {
                // An empty list only needs a full refresh. Otherwise the old rows are announced as
                // removed and the new ones as inserted: for example, 4 old and 6 new items give
                // removal of positions 0–3, then insertion of 0–5.
                if (size == 0)
                    adapter.notifyDataSetChanged()
                else {
                    adapter.notifyItemRangeRemoved(0, size)
                    adapter.notifyItemRangeInserted(0, items.size)
                }
            }
        })
    }

    private val adapter by lazy {
        AboutUsPageAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarColor.setColor(activity, AppSettings.default.color, isDark = true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AboutUsPageFragment.adapter
        }

        setupToolbarWithBack(requireView().findViewById(R.id.toolbar))
    }
}
