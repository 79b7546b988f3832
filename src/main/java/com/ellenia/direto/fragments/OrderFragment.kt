/*
 * Shows one order as a vertical list of mixed rows whose content comes from OrderViewModel through
 * LiveData. When the items list arrives, each data entry is turned into a row view model, and both
 * lists are handed to a single OrderAdapter. The loyalty observer later edits that adapter in
 * place by replacing or removing the loyalty row. The edit only does something once the items
 * observer has filled the adapter. onViewCreated connects the adapter to the RecyclerView and
 * styles the buttons, toolbar and status bar with the app colour.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.adapters.OrderAdapter
import com.ellenia.direto.databinding.OrderFragmentBinding
import com.ellenia.direto.extensions.runOnUi
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.OrderViewModel
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel
import com.ellenia.direto.viewmodel.data.OrderData.OrderAddress
import com.ellenia.direto.viewmodel.data.OrderData.OrderContactChannels
import com.ellenia.direto.viewmodel.data.OrderData.OrderFooter
import com.ellenia.direto.viewmodel.data.OrderData.OrderId
import com.ellenia.direto.viewmodel.data.OrderData.OrderItem
import com.ellenia.direto.viewmodel.data.OrderData.OrderPaymentMethod
import com.ellenia.direto.viewmodel.data.OrderData.OrderPromotionPeriodSixHours
import com.ellenia.direto.viewmodel.data.OrderData.OrderStatus
import com.ellenia.direto.viewmodel.data.OrderData.OrderTitle
import com.ellenia.direto.viewmodel.data.PromotionData.LoyaltyProgramData

/**
 * Open so that OrderSingleFragment can extend it. The view model class, the layout and the
 * observer setup are final, so a subclass can only add view behaviour.
 */
open class OrderFragment : BaseFragment<OrderViewModel, OrderFragmentBinding>() {
    final override fun getViewModelClass(): Class<OrderViewModel> = OrderViewModel::class.java
    final override fun getLayoutId() = com.ellenia.mahaloPoke.R.layout.order_fragment

    /**
     * One adapter instance serves both observers and the RecyclerView, so edits made by the
     * loyalty observer apply to the list on screen.
     */
    private val adapter by lazy { OrderAdapter() }

    final override fun setupViews() {
        with(viewModel) {
            items.observe(this@OrderFragment, Observer {
                // A null or empty emission is ignored, so the rows already shown stay in place.
                if (!it.isNullOrEmpty()) {
                    val adapter = this@OrderFragment.adapter

                    // Each data type gets its own row view model, and status rows are built by the
                    // adapter itself. Any unmatched type is dropped by mapNotNull. The loyalty
                    // observer uses one index for both adapter lists, so it relies on them lining
                    // up entry for entry.
                    val viewModels: List<BaseViewModel> = it.mapNotNull { item ->
                        when (item) {
                            is OrderTitle -> OrderTitleViewModel(item)
                            is OrderId -> OrderIdViewModel(item)
                            is OrderStatus -> adapter.createStatusViewModel(item)
                            is OrderItem -> OrderItemViewModel(item)
                            is OrderFooter -> OrderFooterViewModel(item)
                            is OrderAddress -> OrderAddressViewModel(item)
                            is LoyaltyProgramData -> LoyaltyViewModel(item)
                            is OrderPromotionPeriodSixHours -> PromotionPeriodSixHoursViewModel()
                            is OrderContactChannels -> OrderContactChannelsViewModel(item)
                            is OrderPaymentMethod -> OrderPaymentMethodViewModel(item)
                            else -> null
                        }
                    }

                    // Both lists are copied into mutable lists because the loyalty observer later
                    // removes and replaces entries in them.
                    adapter.viewModels = viewModels.toMutableList()
                    adapter.commonItems = it.toMutableList()

                    // A full refresh is requested through runOnUi because the whole list was just
                    // replaced.
                    runOnUi { adapter.notifyDataSetChanged() }
                }
            })

            loyaltyProgramLiveData.observe(this@OrderFragment, Observer { loyaltyProgram ->
                val adapter = this@OrderFragment.adapter
                // This is the order currently held by orderLiveData, and it is null if none has
                // arrived yet.
                val order = orderLiveData.value?.toOrder()

                // Nothing is edited before the items observer has filled the adapter. An index of
                // -1 means no loyalty row exists, and then the update lambda is never run.
                if (adapter.commonItems.isNotEmpty()) {
                    val index = adapter.commonItems.indexOfFirst { it is LoyaltyProgramData }
                    val exists = index != -1
                    val show = loyaltyProgram != null

                    val update: OrderAdapter.() -> Unit = {
                        if (show) {
                            if (loyaltyProgram != null) {
                                // The existing row is updated in place: the same index gets new
                                // data, its view model is re-bound and only that position is
                                // refreshed.
                                val newLoyaltyData = LoyaltyProgramData(loyaltyProgram, false, order)
                                commonItems[index] = newLoyaltyData
                                (viewModels[index] as LoyaltyViewModel).bind(newLoyaltyData)
                                notifyItemChanged(index)
                            }
                        } else {
                            // Drops the loyalty entry together with the entry right before it
                            commonItems.removeAt(index - 1)
                            // Removing at index - 1 twice clears two neighbouring entries. For a
                            // loyalty row at 5, the first call removes entry 4, the loyalty row
                            // then shifts down to 4, and the second call removes it.
                            viewModels.removeAt(index - 1)
                            commonItems.removeAt(index - 1)
                            viewModels.removeAt(index - 1)

                            notifyItemRemoved(index)
                            notifyItemRemoved(index - 1)
                        }
                    }

                    if (exists) {
                        update.invoke(adapter)
                    }
                }

                if (loyaltyProgram == null) {
                    // After a null loyalty value this fragment stops listening, so later loyalty
                    // emissions are ignored until the observers are set up again.
                    viewModel.loyaltyProgramLiveData.removeObservers(this@OrderFragment)
                }
            })

            // This exposes the view model to the data-binding layout.
            binding.viewModel = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons are tinted with the configured app colour.
        requireView().findViewById<Button>(R.id.back).tint(AppSettings.default.color)
        requireView().findViewById<Button>(R.id.repeatOrder).tint(AppSettings.default.color)

        requireView().findViewById<RecyclerView>(R.id.orderRecyclerView).layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
        )

        // The RecyclerView gets the same lazily created adapter that the observers fill.
        requireView().findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = adapter

        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar becomes the host activity's support action bar with the up arrow shown. This
        // requires the host to be an AppCompatActivity. The toolbar and status bar then take the
        // app colour.
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(AppSettings.default.color)
        StatusBarColor.setColor(activity, AppSettings.default.color, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
