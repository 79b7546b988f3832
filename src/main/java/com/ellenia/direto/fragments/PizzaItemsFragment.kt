/*
 * Shows a pizza's item list for choosing flavors and drives the flow to the next step. setupViews
 * subscribes to four LiveData streams of the shared PizzaItemsViewModel: loading, items,
 * validation state and total price. The state stream sets the colors and button tints.
 * proceedToNextStep checks the flavor count, writes the result back into that state stream and
 * posts a navigation intent. startIntentForResult launches that intent with a shared-element
 * transition on the tab indicator.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.PizzaItemAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.PizzaItemFragmentBinding
import com.ellenia.direto.decorators.DefaultDividerItemDecoration
import com.ellenia.direto.extensions.currency
import com.ellenia.direto.extensions.signalWarning
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.PizzaItemsViewModel
import com.ellenia.direto.viewmodel.data.PizzaItemData
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.pizza_item_fragment.*

class PizzaItemsFragment : BaseFragment<PizzaItemsViewModel, PizzaItemFragmentBinding>() {

    override fun getViewModelClass(): Class<PizzaItemsViewModel> = PizzaItemsViewModel::class.java

    override fun getLayoutId(): Int = R.layout.pizza_item_fragment

    // Lazy because the synthetic pizzaItemRecyclerView exists only once the view is inflated; it
    // is first read in onViewCreated when the decoration is added.
    private val dividerItemDecoration by lazy {
        DefaultDividerItemDecoration(pizzaItemRecyclerView.context)
    }

    // The adapter receives the same viewModel, so row interactions and this fragment act on one
    // shared state.
    private val adapter by lazy { PizzaItemAdapter(viewModel) }

    override fun setupViews() {
        binding.viewModel = viewModel
        viewModel.progressVisible.observe(this, Observer { updateLoading(it) })
        viewModel.items.observe(this, Observer { updateItems(it) })
        viewModel.state.observe(this, Observer { onCanGoOn(it) })
        viewModel.totalPrice.observe(this, Observer { updatePrice(it) })
    }

    // The total is formatted with the currency extension and put into the next_price string, so
    // the button label always carries the current price.
    private fun updatePrice(it: Double) {
        nextStepButton.text = getString(R.string.next_price, it.currency())

    }

    // Success picks green text with the available border, MinFlavorsReached or MaxFlavorsReached
    // pick red text with the error border, and null or any other state picks gray text with the
    // plain border. Click listeners are set again on every state change.
    private fun onCanGoOn(@Nullable state: PizzaItemsViewModel.State?) {
        val green = when (state) {
            PizzaItemsViewModel.State.Success -> resources.getColor(R.color.jadeGreen)
            PizzaItemsViewModel.State.MinFlavorsReached, PizzaItemsViewModel.State.MaxFlavorsReached -> resources.getColor(R.color.red_warning)
            else -> resources.getColor(R.color.warmGray)
        }

        val drawable = when (state) {
            PizzaItemsViewModel.State.Success -> resources.getDrawable(R.drawable.rounded_border_item_available)
            PizzaItemsViewModel.State.MinFlavorsReached, PizzaItemsViewModel.State.MaxFlavorsReached -> resources.getDrawable(R.drawable.rounded_border_item_error)
            else -> resources.getDrawable(R.drawable.round_border_10)
        }

        tvIngredientCount.setTextColor(green)
        selectedText.setTextColor(green)
        selectedText.background = drawable

        nextStepButton.setOnClickListener { proceedToNextStep() }

        tvSkipStep.setOnClickListener { proceedToNextStep() }

        // Any non-null state other than Success triggers the activity warning, so resetting the
        // state to null stays silent.
        if (state != null && state != PizzaItemsViewModel.State.Success) {
            activity.signalWarning()
        }
        // Only Success and MaxFlavorsReached give the app-colored button and a black skip label;
        // MinFlavorsReached and null keep both grayed out.
        if (state == PizzaItemsViewModel.State.Success || state == PizzaItemsViewModel.State.MaxFlavorsReached) {
            nextStepButton.tintBackground( AppSettings.default.color)
            tvSkipStep.setTextColor(Color.BLACK)
        } else {
            nextStepButton.tintBackground(resources.getColor(R.color.warmGray))
            tvSkipStep.setTextColor(resources.getColor(R.color.shimmer_color))
        }
    }

    // With no pizza the state is reset to null and nothing else happens. An empty or null flavor
    // list sets MinFlavorsReached and returns.
    private fun proceedToNextStep() {
        viewModel.run {
            val pizza = pizza ?: return state.setValue(null)
            if (pizza.flavors.isNullOrEmpty())
                return state.setValue(PizzaItemsViewModel.State.MinFlavorsReached)
            // Missing flavors count as 0 and a missing pizzaSetting allows 1. For example, two
            // flavors with no setting give 2 > 1 and set MaxFlavorsReached.
            if ((pizza.flavors?.size ?: 0) > (pizza.item?.pizzaSetting?.maxFlavors ?: 1)) {
                state.setValue(PizzaItemsViewModel.State.MaxFlavorsReached)
            }
            navigate.setValue(IntentsFactory.createPizzaOptionsIntent(BaseViewModel.app, pizza, itemWithProperties))
        }
    }

    private fun updateItems(@Nullable items: List<PizzaItemData>?) {
        // A null list is ignored. The first load refreshes everything; later loads notify by
        // range. For example, going from 5 old rows to 3 new ones removes 4 rows at position 1 and
        // inserts 2.
        items?.let { updatedItems ->
            val oldItemsCount = adapter.items.size
            adapter.items = updatedItems
            if (oldItemsCount == 0) adapter.notifyDataSetChanged() else {
                // The first row stays; the rows after it are replaced
                adapter.notifyItemRangeRemoved(1, oldItemsCount - 1)
                adapter.notifyItemRangeInserted(1, items.size - 1)
            }
        }
    }

    private fun updateLoading(@Nullable loading: Boolean?) {
        // A null value is treated like false: the loading view is hidden and all four shimmer
        // layouts stop.
        if (loading == true) {
            this.loading.visibility = View.VISIBLE
            shimmer_layout_itens.startShimmer()
            shimmer_layout_itens2.startShimmer()
            shimmer_layout_itens3.startShimmer()
            shimmer_layout_itens5.startShimmer()
        } else {
            this.loading.visibility = View.GONE
            shimmer_layout_itens.stopShimmer()
            shimmer_layout_itens2.stopShimmer()
            shimmer_layout_itens3.stopShimmer()
            shimmer_layout_itens5.stopShimmer()

        }
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pizzaItemRecyclerView.layoutManager = LinearLayoutManager(activity)
        pizzaItemRecyclerView.adapter = adapter
        // Adding the decoration here is what first creates the lazy dividerItemDecoration.
        pizzaItemRecyclerView.addItemDecoration(dividerItemDecoration)
        tabIndicator.setBackgroundColor( AppSettings.default.color )
        StatusBarColor.setColor(activity, AppSettings.default.color,true)
        setupToolbarWithBack(toolbar)
    }

    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        // The transition name comes from a string resource so that the started activity can match
        // the same tabIndicator element. activity!! throws if the fragment is detached.
        ViewCompat.setTransitionName(tabIndicator, getString(R.string.tabIndicatorTransition))
        val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity!!,
            Pair(tabIndicator, ViewCompat.getTransitionName(tabIndicator))
        )
        (activity as? AppCompatActivity)?.startActivityFromFragment(this, intent, requestCode, compat.toBundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
