/*
 * Builds an order page from a list of view models. getItemViewType uses the index of the view
 * model's exact class in holderTypes as the view type, and onCreateViewHolder maps that class back
 * to its holder. commonItems is kept beside viewModels but isn't read here, so the count and
 * binding use viewModels alone. Changing either list doesn't notify, so the caller must.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.holders.OrderAddressViewHolder
import com.ellenia.direto.holders.OrderContactChannelsViewHolder
import com.ellenia.direto.holders.OrderFooterViewHolder
import com.ellenia.direto.holders.OrderIdViewHolder
import com.ellenia.direto.holders.OrderItemViewHolder
import com.ellenia.direto.holders.OrderPaymentMethodViewHolder
import com.ellenia.direto.holders.OrderStatusViewHolder
import com.ellenia.direto.holders.OrderTitleViewHolder
import com.ellenia.direto.holders.PromotionPeriodSixHoursViewHolder
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel
import com.ellenia.direto.viewmodel.data.CommonAdapterItem
import com.ellenia.direto.viewmodel.data.OrderData

/**
 * An order's page: one row per view model, its holder picked by the view model's class.
 * commonItems holds the rows the view models were made from, at the same positions.
 */
class OrderAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Read by position for the type, the binding and the count.
     */
    var viewModels: MutableList<BaseViewModel> = mutableListOf()
    /**
     * Only stored here, at the same positions as viewModels.
     */
    var commonItems: MutableList<CommonAdapterItem> = mutableListOf()

    /**
     * Only builds the status row's model; the caller still has to add it to viewModels.
     */
    fun createStatusViewModel(status: OrderData.OrderStatus) = OrderStatusViewModel(status)

    /**
     * The position of each class here is its view type; for example, OrderItemViewModel is 3.
     * Moving entries changes the numbers, but onCreateViewHolder maps back by class, so each row
     * still gets its own holder.
     */
    private val holderTypes = listOf(
        OrderStatusViewModel::class.java,
        OrderTitleViewModel::class.java,
        OrderIdViewModel::class.java,
        OrderItemViewModel::class.java,
        OrderFooterViewModel::class.java,
        OrderPaymentMethodViewModel::class.java,
        OrderAddressViewModel::class.java,
        OrderContactChannelsViewModel::class.java,
        LoyaltyViewModel::class.java,
        PromotionPeriodSixHoursViewModel::class.java
    )

    /**
     * indexOf compares exact classes, so a subclass, or any class not listed, gets -1.
     * holderTypes[-1] then throws in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = holderTypes.indexOf(viewModels[position].javaClass)

    /**
     * The else branch serves PromotionPeriodSixHoursViewModel, and also any class added to
     * holderTypes without a branch of its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (holderTypes[viewType]) {
        OrderStatusViewModel::class.java -> OrderStatusViewHolder.create(parent)
        OrderTitleViewModel::class.java -> OrderTitleViewHolder.create(parent)
        OrderIdViewModel::class.java -> OrderIdViewHolder.create(parent)
        OrderItemViewModel::class.java -> OrderItemViewHolder.create(parent)
        OrderFooterViewModel::class.java -> OrderFooterViewHolder.create(parent)
        OrderPaymentMethodViewModel::class.java -> OrderPaymentMethodViewHolder.create(parent)
        OrderAddressViewModel::class.java -> OrderAddressViewHolder.create(parent)
        OrderContactChannelsViewModel::class.java -> OrderContactChannelsViewHolder.create(parent)
        LoyaltyViewModel::class.java -> LoyaltyViewHolder.create(parent)
        else -> PromotionPeriodSixHoursViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(viewModels[position])

    override fun getItemCount() = viewModels.size
}
