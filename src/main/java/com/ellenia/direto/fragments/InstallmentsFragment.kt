/*
 * Lists the installment options held by InstallmentsViewModel in a RecyclerView whose adapter
 * shares that view model. LiveData observers registered in setupViews update the list and pass the
 * accepted card brands and the maximum installment count into a single CardBrandsFragment. That
 * fragment is shown as a dialog when the view model flags it visible. onViewCreated attaches the
 * list and sets the status bar colour and the back toolbar.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.InstallmentsAdapter
import com.ellenia.direto.databinding.InstallmentsFragmentBinding
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.InstallmentsViewModel
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.installments_fragment.*

class InstallmentsFragment : BaseFragment<InstallmentsViewModel, InstallmentsFragmentBinding>() {

    override fun getViewModelClass() = InstallmentsViewModel::class.java

    override fun getLayoutId() = R.layout.installments_fragment

    private val adapter by lazy { InstallmentsAdapter(viewModel) }

    // The fragment is created once, on first use. If activity is null at that point, the result is
    // null and the cast throws.
    private val cardBrandsFragment by lazy {
        this.activity?.let {
            Fragment.instantiate(it, CardBrandsFragment::class.java.name)
        } as CardBrandsFragment
    }

    override fun setupViews() {
        this@InstallmentsFragment.viewModel.installments.observe(this, Observer {
            adapter.installments = it
        })

        this@InstallmentsFragment.viewModel.isAcceptedCardsVisible.observe(this, Observer {
            // Only true opens the card-brands dialog; false does not close it.
            if (it) showCardBrands()
        })

        // Brands and the maximum count go to the same instance whether or not it is showing. A
        // null value throws at !!.
        this@InstallmentsFragment.viewModel.acceptedCardBrands.observe(this, Observer {
            cardBrandsFragment.setCardBrands(it!!)
        })

        this@InstallmentsFragment.viewModel.maxInstallments.observe(this, Observer {
            cardBrandsFragment.maxInstallments = it!!
        })

        binding.viewModel = this.viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        this.recyclerView.layoutManager = layoutManager
        this.recyclerView.adapter = adapter

        StatusBarColor.setColor(activity, AppSettings.default.color, true)
        this.toolbar.apply { setupToolbarWithBack(this, true) }
    }

    private fun showCardBrands() {
        // The isAdded check stops repeated true emissions from showing the dialog a second time.
        if (!cardBrandsFragment.isAdded)
            cardBrandsFragment.show(childFragmentManager, cardBrandsFragment.tag)
    }
}
