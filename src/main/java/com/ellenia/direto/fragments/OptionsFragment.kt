/*
 * Base screen for choosing an item's options: it observes the OptionsViewModel's LiveData and
 * feeds the results into an OptionsAdapter, the add-to-cart button and the amount controls. The
 * user can choose a sort order for each property through a SortPropertyFragment dialog, and
 * sortByProperty applies that choice and records it in sortFlags. Item errors open an
 * ItemErrorDialogFragment, and its actions are sent back to the view model. Views are looked up
 * through findViewCached, and that cache is cleared in onDestroyView.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.ellenia.direto.R
import com.ellenia.direto.adapters.OptionsAdapter
import com.ellenia.direto.extensions.closeKeyboard
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.hideSoftKeyboard
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel.ActionType
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel
import com.ellenia.direto.viewmodel.OptionsNotesViewModel
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OptionsData
import java.io.Serializable

abstract class OptionsFragment<T : OptionsViewModel, U : ViewDataBinding> : BaseFragment<T, U>(),
    ItemErrorDialogParentInterface {

    // Current sort order of each property, keyed by property name
    val sortFlags = mutableMapOf<String, SortFlag>()

    /**
     * Holds the last dialog shown, so that showItemErrorDialog can skip showing a second one while
     * it is still added.
     */
    private var itemErrorDialog: ItemErrorDialogFragment? = null
    private val options = listOf<Option>()
    /**
     * Built on first access, then shared by updateOptions, updateSelectedItems and subclasses.
     */
    protected val adapter by lazy {
        OptionsAdapter(viewModel)
    }

    /**
     * Final, so subclasses cannot change this callback; it only passes the result to the parent
     * implementation.
     */
    final override fun onItemErrorResult(result: Serializable) {
        super.onItemErrorResult(result)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
    }

    override fun setupViews() {
        with(viewModel) {

            // Each observer uses this fragment as its lifecycle owner.
            optionsData.observe(this@OptionsFragment) {
                updateOptions(it)
            }
            selectedItems.observe(this@OptionsFragment) {
                updateSelectedItems(it)
            }
            itemAmount.observe(this@OptionsFragment) {
                setItemAmount(it)
            }
            amountValue.observe(this@OptionsFragment) {
                updateAmountText(it)
            }
            total.observe(this@OptionsFragment) {
                updateTotal(it)
            }
            sortProperty.observe(this@OptionsFragment) {
                showSortDialog(it)
            }
            itemError.observe(this@OptionsFragment) {
                showItemErrorDialog(it)
            }
        }
    }

    /**
     * SetSchedule and ItemUnavailable both lead to handleSchedule; any action type not listed here
     * is ignored.
     */
    final override fun onItemErrorAction(actionType: ActionType) {
        when (actionType) {
            ActionType.SetSchedule, ActionType.ItemUnavailable -> viewModel.handleSchedule()
            ActionType.SeeBusinessHours -> viewModel.openBusinessHours(context)
            ActionType.SetAddress -> viewModel.openAddress("item")
            else -> {}
        }
    }

    final override fun handleTakeoutAddress(actionType: ActionType) {

        when (actionType) {
            ActionType.SetAddress -> viewModel.setAddressAsTakeout()
            else -> {}
        }
    }

    /**
     * Null data gives empty lists. Divider entries become null, so items keeps the same indices as
     * sourceItems, and selected positions can be checked against sourceItems.
     */
    private fun updateOptions(data: List<OptionsData>?) {
        adapter.sourceItems = data.orEmpty()
        adapter.items = data.orEmpty().map {
            when (it) {
                is OptionsData.Option -> OptionViewModel(it, adapter.listener)
                is OptionsData.Property -> OptionsPropertyViewModel(it, adapter.listener)
                is OptionsData.Header -> OptionsHeaderViewModel(it, adapter.listener)
                is OptionsData.Notes -> OptionsNotesViewModel(it, adapter.listener)
                is OptionsData.Divider -> null
            }
        }
    }

    protected abstract fun setItemAmount(amount: Int?)

    /**
     * Positions are indices into sourceItems, and any out of range are skipped. For example, [0,
     * 5] with 4 source items selects only position 0.
     */
    private fun updateSelectedItems(selectedItems: List<Number>?) {
        if (selectedItems.isNullOrEmpty()) {
            adapter.clearSelection()
        } else {
            selectedItems.forEach {
                val position = it.toInt()
                if (position < adapter.sourceItems.size) {
                    adapter.selectItem(position)
                }
            }
        }
    }

    /**
     * A null total is shown as 0.0.
     */
    private fun updateTotal(total: Double?) {
        (findViewCached(R.id.addButton) as Button).apply {
            text = getString(com.ellenia.mahaloPoke.R.string.add_dot_x, (total ?: 0.0).formatPrice())
        }
    }

    /**
     * A null name does nothing. The first time a property's sort is opened its flag is set to
     * Default, and a flag that already exists is left as it is.
     */
    private fun showSortDialog(propertyName: String?) {
        propertyName ?: return
        if (!sortFlags.containsKey(propertyName)) sortFlags[propertyName] =
            SortFlag.Default

        val dialog = activity?.let {
            Fragment.instantiate(it, SortPropertyFragment::class.java.name)
        } as SortPropertyFragment

        dialog.sortKey = propertyName

        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Name sorting is done here on the view model's item, while Price and Default sorting are
     * passed to the view model. Each branch records the flag only when propertyName is not null.
     */
    fun sortByProperty(propertyName: String?, sortType: SortFlag) {
        when (sortType) {
            SortFlag.Name -> {
                viewModel.let {
                    it.item?.let { item ->

                        val oldProperties =
                            item.properties?.find { it.name == propertyName }

                        // Replace the property's options with the same options sorted by name
                        item.properties?.find { it.name == propertyName }
                            ?.apply {
                                options = oldProperties?.options?.sortedBy { it.name }
                            }

                        // Rebuilds the whole list from the item whose property was just re-sorted.
                        val items = OptionsViewModel.buildData(item)

                        // Collects the indices of Option entries whose name equals propertyName.
                        val selected =
                            items.mapIndexedNotNull { index, optionsData: OptionsData? ->
                                return@mapIndexedNotNull if (optionsData is OptionsData.Option &&
                                    optionsData.name == propertyName
                                )
                                    index
                                else null
                            }

                        // Setting these values fires the observers registered in setupViews, which
                        // refill the adapter and its selection.
                        it.optionsData.value = items
                        it.selectedItems.value = selected
                    }
                }

                propertyName?.let {
                    sortFlags[propertyName] =
                        SortFlag.Name
                }
            }
            SortFlag.Price -> {
                viewModel.sortByPrice(propertyName)
                propertyName?.let {
                    sortFlags[propertyName] = SortFlag.Price
                }
            }
            SortFlag.Default -> {
                viewModel.sortByDefault(propertyName)
                propertyName?.let {
                    sortFlags[propertyName] =
                        SortFlag.Default
                }
            }
        }
    }

    protected fun hideKeyboard() {
        activity.closeKeyboard()
    }

    /**
     * Open for subclasses. It shows a price of 0.0 until the first total arrives, and the add
     * listener hides the soft keyboard before calling addToCart.
     */
    protected open fun setupButtons() {
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
        val check = findViewCached(R.id.addButton) as Button
        check.text = getString(com.ellenia.mahaloPoke.R.string.add_dot_x, 0.0.formatPrice())
        check.setOnClickListener {
            activity?.hideSoftKeyboard()
            viewModel.addToCart()
        }

        (findViewCached(R.id.increaseButton) as ImageButton).setOnClickListener {
            viewModel.increaseAmount()
        }

        (findViewCached(R.id.decreaseButton) as ImageButton).setOnClickListener {
            viewModel.decreaseAmount()
        }
    }

    /**
     * A null amount is treated as 1. At 1 the decrease icon is tinted warmGray, and otherwise it
     * takes the app color. If context is null the method returns before updating the icon or the
     * text.
     */
    private fun updateAmountText(value: Int?) {
        val amount = value ?: 1
        val drawable = context?.let { ContextCompat.getDrawable(it, com.ellenia.mahaloPoke.R.drawable.ic_remove_circle_outline) } ?: return
        val decreaseIcon = DrawableCompat.wrap(drawable)
        // This tint is always replaced by one of the branches below.
        DrawableCompat.setTint(decreaseIcon, AppSettings.default.color)

        if (amount == 1) {
            DrawableCompat.setTint(decreaseIcon, context?.let { ContextCompat.getColor(it, com.ellenia.mahaloPoke.R.color.warmGray) } ?: return)
        } else {
            DrawableCompat.setTint(decreaseIcon, AppSettings.default.color)
        }

        (findViewCached(R.id.decreaseButton) as ImageButton).setImageDrawable(decreaseIcon)
        (findViewCached(R.id.amountText) as TextView).text = amount.toString()
    }

    /**
     * Skips showing while a previous dialog is still added, so dialogs do not stack.
     */
    private fun showItemErrorDialog(it: ItemErrorData.ViewModel) {
        if (itemErrorDialog?.isAdded == true) return
        val args = Bundle()
        // The dialog data is passed under the "view_model_data" key.
        args.putParcelable("view_model_data", it)
        // With no activity the method returns without showing anything.
        itemErrorDialog = activity?.let { fragmentActivity -> Fragment.instantiate(fragmentActivity, ItemErrorDialogFragment::class.java.name, args) as ItemErrorDialogFragment } ?: return

        itemErrorDialog?.show(childFragmentManager, itemErrorDialog?.tag)
    }

    /**
     * Maps a resource id to its view. Kotlin's getOrPut treats a stored null as missing, so an id
     * that found no view is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    fun findViewCached(resId: Int): View? {
        return viewCache.getOrPut(resId) { view?.findViewById<View>(resId) }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Sort order for one property, as recorded in sortFlags.
     */
    enum class SortFlag {
        Default,
        Name,
        Price
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed, so lookups made after the next onCreateView find
        // the new views instead of the old ones.
        clearViewCache()
    }
}
