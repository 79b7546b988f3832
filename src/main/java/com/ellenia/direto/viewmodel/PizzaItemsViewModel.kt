/*
 * Drives a pizza flavour picker: it loads a pizza from either a cart entry or an item passed in
 * the bundle, restores any chosen flavours, and exposes the list, counter, price and visibility
 * flags as LiveData. Loading runs onCreate → loadFromCart or loadItem → showPizza → bindPizza.
 * bindPizza must run before buildPizzaItems, because it sets pizza and its flavours. Selection,
 * search and filter changes each rebuild the list from pizza, query and filter. A write to
 * selectedCount fires the observer that bindPizza registers, which recomputes state, counter text
 * and totalPrice.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.observe
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.PizzaSetting
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.repositories.ItemRepository
import com.ellenia.direto.repositories.PizzaRepository
import com.ellenia.direto.viewmodel.data.PizzaItemData
import com.ellenia.mahaloPoke.R

open class PizzaItemsViewModel : BaseViewModel() {

    enum class State {
        Success,
        MinFlavorsReached,
        MaxFlavorsReached
    }

    companion object

    private val pizzaRepositoryLazy = lazy { PizzaRepository() }
    private val itemRepositoryLazy = lazy { ItemRepository() }
    fun getPizzaRepository(): PizzaRepository = pizzaRepositoryLazy.value

    private var item: Item? = null
    var itemWithProperties: ItemWithProperties? = null
    var pizza: Pizza? = null

    val state = MutableLiveData<State>()
    val counterText = MutableLiveData<String>()
    val contentVisible = MutableLiveData<Boolean>()
    val subtitle = MutableLiveData<String>()
    val emptyVisible = MutableLiveData<Boolean>()
    val settingVisible = MutableLiveData<Boolean>()
    val pizzaName = MutableLiveData<String>()
    val progressVisible = MutableLiveData<Boolean>()
    val items = MutableLiveData<List<PizzaItemData>>()
    val totalPrice = MutableLiveData<Double>()

    var pizzaItems: List<PizzaItemData> = mutableListOf()
    var selectedCount = MutableLiveData<Int>()
    var query = ""
    var filter = 0

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        super.onCreate(activity, bundle)
        // A non-zero pizza_uid reopens a cart entry. A missing bundle or key reads as 0 and takes
        // the new-pizza path, which binds the passed item at once so the name and subtitle show
        // before the repository answers.
        if ((bundle?.getLong("pizza_uid") ?: 0L) != 0L) {
            loadFromCart(bundle?.getLong("pizza_uid") ?: 0L)
        } else {
            item = bundle?.getParcelable("item")
            bindPizza(Pizza(item))
            loadItem(item?.itemId)
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Any successful result from a launched screen passes an empty Intent to
            // finishWithResult.
            finishWithResult.postValue(Intent())
        }
    }

    private fun loadFromCart(pizzaUid: Long) {
        observe(itemRepositoryLazy.value.getCartItem(pizzaUid)) {
            // This is stored before loadItem so that bindPizza, reached through showPizza, can
            // copy the cart's chosen flavours and their amounts.
            itemWithProperties = it
            loadItem(itemWithProperties?.item?.itemId)
        }
    }

    private fun loadItem(id: Long?) {
        // A null or zero id shows the empty state without querying, and a null pizza from the
        // repository does the same.
        if ((id ?: 0L) == 0L) {
            showEmpty()
        } else {
            progressVisible.postValue(true)
            observe(getPizzaRepository().getPizza(id ?: 0L)) {
                if (it != null) showPizza(it) else showEmpty()
            }
        }
    }

    fun buildPizzaItems(pizza: Pizza): List<PizzaItemData> {
        val items = mutableListOf<PizzaItemData>()
        // The search header always comes first, so a filter outside 0..2 yields a list with only
        // that header.
        items.add(buildSearch())

        // filter: 0 = all, 1 = savory only, 2 = sweet only
        if (filter == 0 || filter == 1) {
            pizza.savoryItems?.let {
                items.addAll(
                    buildSection(it, app.getString(R.string.savory_pizzas))
                )
            }
        }

        if (filter == 0 || filter == 2) {
            pizza.sweetItems?.let {
                items.addAll(
                    buildSection(it, app.getString(R.string.sweet_pizzas))
                )
            }
        }

        return items
    }

    fun buildSearch(): PizzaItemData.Search {
        // The filter choices are offered only when the pizza has both kinds, and their order
        // matches the filter numbers used in buildPizzaItems.
        return if (pizza?.hasSavoryItems() == true && pizza?.hasSweetItems() == true) {
            val filterItems = listOf(
                app.getString(R.string.all_pizzas),
                app.getString(R.string.savory_pizzas),
                app.getString(R.string.sweet_pizzas)
            )

            PizzaItemData.Search(query, filter, filterItems)
        } else {
            PizzaItemData.Search(query, filter, null)
        }
    }

    private fun buildSection(
        section: List<Item>,
        title: String
    ): List<PizzaItemData> {


        // Both sides go through the same normalisation and lowercasing. An empty query is
        // contained in every name, so then all non-hidden items pass.
        val search = TextHelper.normalize(query).lowercase()
        val filteredItems = section.filterNot { it.status == "HIDDEN" }
            .filter { TextHelper.normalize(it.name).lowercase().contains(search) }

        // A section with no matching items gets no header.
        if (filteredItems.isEmpty()) return emptyList()

        return mutableListOf<PizzaItemData>().apply {
            add(
                PizzaItemData.Category(
                    title
                )
            )

            filteredItems.forEach {
                // An item shows as selected when a flavour with the same itemId is in
                // pizza.flavors.
                val flavor =
                    pizza?.flavors?.firstOrNull { item ->
                        item.itemId == it.itemId
                    }

                add(
                    PizzaItemData.Item(
                        it,
                        flavor != null
                    )
                )
            }
        }

    }

    private fun bindPizza(pizza: Pizza) {
        // This defaults to 1 with no setting and feeds both the subtitle plural and the counter's
        // denominator.
        val flavorsCount = pizza.item?.pizzaSetting?.flavorCount ?: 1

        this.pizza = pizza
        pizza.item?.amount = 1
        // Flavours are rebuilt from scratch; with no cart entry, itemWithProperties is null and
        // none are restored.
        pizza.flavors = mutableListOf()

        val allItems =
            pizza.savoryItems?.filter {
                itemWithProperties?.items?.firstOrNull { item ->
                    item.itemId == it.itemId
                } != null
            }?.onEach {
                // onEach works on the same Item objects that savoryItems holds, so the cart amount
                // is written onto them.
                it.amount =
                    itemWithProperties?.items?.firstOrNull { item ->
                        item.itemId == it.itemId
                    }?.amount
            }

        pizza.flavors.addAll(
            allItems ?: emptyList()
        )

        val allSweetItems = pizza.sweetItems?.filter {
            itemWithProperties?.items?.firstOrNull { item ->
                item.itemId == it.itemId
            } != null
        }?.onEach {
            it.amount = itemWithProperties?.items?.firstOrNull { item ->
                item.itemId == it.itemId
            }?.amount
        }

        pizza.flavors.addAll(
            allSweetItems ?: emptyList()
        )

        subtitle.setValue(app.resources.getQuantityString(R.plurals.choose_x_to_y_flavors, flavorsCount, flavorsCount))
        pizzaName.setValue(pizza.item?.name)
        settingVisible.postValue(pizza.item?.pizzaSetting != null)

        selectedCount.setValue(pizza.flavors.size)

        // Every later write to selectedCount re-runs this block, so callers set the count to
        // refresh price and counter. Each call of bindPizza registers another observer.
        selectedCount.observeForever {
            it?.let {
                this.state.setValue(if(it > 0) State.Success else null)
                counterText.setValue(app.getString(R.string.x_slash_y, it, flavorsCount))

                val flavors = pizza.flavors.map { flavor ->
                    flavor.calculatePrice()
                }

                // Sum adds each flavour's calculatePrice, so 30 and 40 give 70. Max and Min use
                // numeric_price instead, so the same two give 40 or 30. Average divides the summed
                // prices by the summed amounts, with a null amount counting as 1, so 30 and 50
                // with amounts 1 and 1 give 40. An unknown type gives 0.
                val itemPrice =
                    if(flavors.isNotEmpty()) {
                        when (pizza.item?.pizzaSetting?.calculationType()) {
                            PizzaSetting.CalculationType.Sum -> flavors.sum()
                            PizzaSetting.CalculationType.Max -> pizza.flavors.map { flavor -> flavor.numeric_price ?: 0.0 }.max() ?: 0.0
                            PizzaSetting.CalculationType.Min -> pizza.flavors.map { flavor -> flavor.numeric_price ?: 0.0 }.min() ?: 0.0
                            // average weighted by each flavor's amount
                            PizzaSetting.CalculationType.Average -> flavors.sum() / pizza.flavors.sumByDouble { flavor -> flavor.amount?.toDouble() ?: 1.0 }
                            else -> 0.0
                        }
                    } else {
                        0.0
                    }

                // calculateTotal is added once to the flavour price, and the sum is scaled by the
                // item amount, which is set to 1 above: (40 + 5) × 1 = 45.
                totalPrice.setValue(  (itemPrice + pizza.calculateTotal()) * (pizza.item?.amount?.toDouble() ?: 1.0))
            }
        }
    }

    private fun showPizza(pizza: Pizza) {
        emptyVisible.postValue(false); contentVisible.postValue(true); progressVisible.postValue(false)
        bindPizza(pizza)

        pizzaItems = buildPizzaItems(pizza)
        items.setValue(pizzaItems)

        // Posting the count re-runs the selectedCount observer once the list is in place.
        selectedCount.postValue(this.pizza?.flavors?.size ?: 0)
    }

    private fun showEmpty() {
        emptyVisible.postValue(true); contentVisible.postValue(false); progressVisible.postValue(false)
    }

    /**
     * A chosen flavour is dropped; another is added, one of it, unless the pizza has its most
     * flavours already.
     */
    fun toggleFlavor(flavor: Item) {
        val pizza = pizza ?: return
        val chosen = pizza.flavors.firstOrNull { it.itemId == flavor.itemId }
        if (chosen != null) {
            pizza.flavors.remove(chosen)
        } else if (pizza.flavors.size < (pizza.item?.pizzaSetting?.maxFlavors ?: 1)) {
            pizza.flavors.add(flavor.apply { amount = 1 })
        } else {
            // The list is not rebuilt here, so the shown selection stays as it was.
            state.value = State.MaxFlavorsReached
            return
        }
        showItems(pizza)
    }

    // Called from the search bar's text watcher, off the main thread
    fun search(text: String) {
        val pizza = pizza ?: return
        query = text
        pizzaItems = buildPizzaItems(pizza)
        // postValue matches the off-main-thread caller; selectedCount is left alone because a
        // search changes no flavours.
        items.postValue(pizzaItems)
    }

    fun selectFilter(position: Int) {
        val pizza = pizza ?: return
        filter = position
        showItems(pizza)
    }

    private fun showItems(pizza: Pizza) {
        pizzaItems = buildPizzaItems(pizza)
        // setValue needs the main thread. Setting selectedCount next re-runs the price and counter
        // observer from bindPizza.
        items.value = pizzaItems
        selectedCount.value = pizza.flavors.size
    }
}
