package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.parse
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.BusinessHoursResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel.ActionType
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.mahaloPoke.R
import java.util.Calendar

/**
 * Builds a cart item from an item's properties: the options chosen in each, the amount and the
 * notes, with the running total. Adding checks the required properties, then whether the store
 * can take the item now; the item then goes into the current store's cart and the screen ends.
 */
abstract class OptionsViewModel : BaseViewModel() {

    val optionsData = MutableLiveData<List<OptionsData>>()
    // Positions of the option rows whose selection is shown again
    val selectedItems = MutableLiveData<List<Number>>()
    // How many rows the list has
    val itemAmount = MutableLiveData<Int>()
    val amountValue = MutableLiveData<Int>()
    val total = MutableLiveData<Double>()
    // The name of the property whose sort order is being chosen
    val sortProperty = MutableLiveData<String>()
    val itemError = MutableLiveData<ItemErrorData.ViewModel>()
    @JvmField
    val title = MutableLiveData<String>()
    val enabled: Boolean? = true

    // The cart entry being built. Its item holds the same properties, so it prices itself.
    var item: ItemWithProperties? = null
    // The uid of the cart entry being edited, which the new one replaces
    protected var editedUid: Long? = null
    // Indices of the properties missing required options, marked once adding was tried
    private var errors = setOf<Int>()
    // Each property's options in the order the menu gave them
    private var defaultOrder = mapOf<String, List<com.ellenia.direto.model.entity.Option>?>()

    protected val storeId: Long
        get() = AppSettings.default.storeId

    // A fresh cart entry for an item of the menu: one of it, no options chosen
    protected fun newEntry(item: Item): ItemWithProperties =
        item.createCartItem(storeId).also { entry -> entry.item?.amount = 1 }

    protected fun bind(entry: ItemWithProperties) {
        item = entry
        entry.item?.properties = entry.properties.orEmpty()
        defaultOrder = entry.properties.orEmpty().associate { it.name to it.options }
        title.value = entry.item?.name
        amountValue.value = entry.item?.amount ?: 1
        show()
    }

    private fun show() {
        val entry = item ?: return
        val data = buildData(entry, errors)
        optionsData.value = data
        itemAmount.value = data.size
        total.value = entry.item?.calculatePrice() ?: 0.0
    }

    fun select(option: OptionsData.Option) = changeAmount(option, 1)

    fun unselect(option: OptionsData.Option) = changeAmount(option, -1)

    /**
     * A radio option replaces the chosen one; a checkbox option is chosen or dropped; a multiple
     * option counts up or down. Nothing is chosen beyond the property's maximum.
     */
    private fun changeAmount(row: OptionsData.Option, change: Int) {
        val property = item?.properties?.getOrNull(row.position) ?: return
        val options = property.options ?: return
        val chosen = options.firstOrNull { it.optionId == row.option.optionId } ?: return
        val full = options.sumOf { it.amount ?: 0 } >= property.maxOptions()
        val amount = chosen.amount ?: 0
        when (row.propertiesType) {
            OptionsData.PropertiesType.Radio -> options.forEach { it.amount = if (it === chosen) 1 else 0 }
            OptionsData.PropertiesType.Checkbox -> {
                if (amount == 0 && full) return
                chosen.amount = if (amount > 0) 0 else 1
            }
            OptionsData.PropertiesType.Multiple -> {
                if ((change > 0 && full) || amount + change < 0) return
                chosen.amount = amount + change
            }
        }
        show()
    }

    fun getSelectedQuantity(position: Int, optionId: Long?): Int? =
        item?.properties?.getOrNull(position)?.options?.firstOrNull { it.optionId == optionId }?.amount

    // The sort button of a property
    fun select(propertyId: Long?) {
        sortProperty.value = item?.properties?.firstOrNull { it.propertyId == propertyId }?.name
    }

    fun sortByPrice(propertyName: String?) = sort(propertyName) { options -> options?.sortedBy { it.price ?: 0.0 } }

    fun sortByDefault(propertyName: String?) = sort(propertyName) { defaultOrder[propertyName] }

    private fun sort(propertyName: String?, order: (List<com.ellenia.direto.model.entity.Option>?) -> List<com.ellenia.direto.model.entity.Option>?) {
        val property = item?.properties?.firstOrNull { it.name == propertyName } ?: return
        property.options = order(property.options)
        show()
    }

    fun increaseAmount() = setAmount((item?.item?.amount ?: 1) + 1)

    fun decreaseAmount() = setAmount((item?.item?.amount ?: 1) - 1)

    private fun setAmount(amount: Int) {
        val product = item?.item ?: return
        if (amount < 1) return
        product.amount = amount
        amountValue.value = amount
        total.value = product.calculatePrice()
    }

    fun updateNotes(notes: String?) {
        item?.item?.comments = notes
    }

    fun addToCart() {
        val entry = item ?: return
        val properties = entry.properties.orEmpty()
        errors = properties.indices.filter { index ->
            properties[index].options.orEmpty().sumOf { it.amount ?: 0 } < properties[index].minOptions()
        }.toSet()
        if (errors.isNotEmpty()) {
            show()
            return
        }
        // The store is asked again, so whether it is open is as of now
        StoreRepository().loadStore(AppSettings.default.brand) { store ->
            if (store == null) {
                snackbarMessage.value = R.string.generic_error
                return@loadStore
            }
            val error = itemError(entry, store, CartRepository().cart(storeId))
            if (error != null) {
                itemError.value = error
                return@loadStore
            }
            val cartRepository = CartRepository()
            editedUid?.let { cartRepository.removeItem(storeId, it) }
            cartRepository.addItem(storeId, entry)
            finishWithResult.value = Intent()
        }
    }

    /**
     * Why the store can't take the item: the cart has no address (delivery or takeout); the
     * store is closed now and the order isn't scheduled; the store only takes scheduled orders;
     * the item isn't sold at the time of the order. Null when it can.
     */
    private fun itemError(entry: ItemWithProperties, store: Store, cart: Cart): ItemErrorData.ViewModel? {
        val product = entry.item ?: return null
        val scheduled = cart.scheduleDate()
        val actionType = when {
            cart.address == null -> ActionType.SetAddress
            scheduled == null && store.isOpenNow != true ->
                if (store.isOrderable()) ActionType.SetSchedule else ActionType.SeeBusinessHours
            scheduled == null && !store.isOrderable() -> ActionType.SetSchedule
            !product.isAvailableAt(scheduled) -> ActionType.ItemUnavailable
            else -> return null
        }
        return ItemErrorData.ViewModel(
            cart.deliveryType() == Cart.DeliveryType.Takeout,
            actionType,
            null,
            store.isTakeoutOpen(),
            store.isOpenNow == true,
            store.whenDidStoreOpens(),
            store.formattedAddress,
            product.getAvailabilityMap(),
            null,
            null,
            product.name,
            scheduled != null,
            product.getAvailabilityText(),
            store.isOrderable()
        )
    }

    fun handleSchedule() {
        navigateForResult.value = IntentForResult(IntentsFactory.createSchedulerIntent(app), REQUEST_SCHEDULE)
    }

    fun openBusinessHours(context: Context?) {
        context ?: return
        BusinessHourRepository().subscribe(OnNextSubscriber<BusinessHoursResponse> { response ->
            DialogHelper.showStoreBusinessHoursDialog(context, response.data?.business_hours.orEmpty(), "item") {
                handleSchedule()
            }
        })
    }

    fun openAddress(from: String) {
        navigateForResult.value = IntentForResult(IntentsFactory.createAddressIntentFrom(app, null, from), REQUEST_ADDRESS)
    }

    fun setAddressAsTakeout() {
        AddressRepository().saveAddress(Address(takeout = 1), storeId)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        data?.getParcelableExtra<Address>("resultAddress")?.let { AddressRepository().saveAddress(it, storeId) }
        if (requestCode == REQUEST_SCHEDULE) {
            val schedule = Calendar.getInstance().parse(data?.getStringExtra("resultSchedule"))
            CartRepository().updateSchedule(storeId, schedule?.timeInMillis ?: 0L)
        }
    }

    companion object {
        private const val REQUEST_SCHEDULE = 453
        private const val REQUEST_ADDRESS = 454

        /**
         * The header, then for each property a divider, its title row and its options, then a
         * divider and the notes. errors: indices of the properties shown as missing options.
         */
        fun buildData(item: ItemWithProperties, errors: Set<Int> = emptySet()): List<OptionsData> {
            val data = mutableListOf<OptionsData>()
            data.add(OptionsData.Header(Pizza(item.item, flavors = item.items.orEmpty().toMutableList())))
            item.properties.orEmpty().forEachIndexed { index, property ->
                val type = when {
                    property.maxOptions() == 1 -> OptionsData.PropertiesType.Radio
                    property.calculationType() == com.ellenia.direto.model.entity.Property.CalculationType.Sum -> OptionsData.PropertiesType.Multiple
                    else -> OptionsData.PropertiesType.Checkbox
                }
                val chosen = property.options.orEmpty().sumOf { it.amount ?: 0 }
                data.add(OptionsData.Divider)
                data.add(OptionsData.Property(property, chosen, property.minOptions() > 0, index in errors))
                property.options.orEmpty().forEach { data.add(OptionsData.Option(it, type, index, property.name)) }
            }
            data.add(OptionsData.Divider)
            data.add(OptionsData.Notes)
            return data
        }
    }
}
