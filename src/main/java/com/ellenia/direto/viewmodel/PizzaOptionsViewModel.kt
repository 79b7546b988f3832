package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties

/**
 * The extras of a pizza whose flavours were chosen (extra "param_pizza"); when a pizza of the cart
 * is edited (extra "param_edit_item"), its options, amount and notes are kept and it is replaced.
 */
class PizzaOptionsViewModel : OptionsViewModel() {

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // Without a pizza or its product there is nothing to bind, and the screen stays empty.
        val pizza = savedInstanceState?.getParcelable<Pizza>("param_pizza") ?: return
        val product = pizza.item ?: return
        val edited = savedInstanceState.getParcelable<ItemWithProperties>("param_edit_item")
        // An edited entry without an item is ignored, and a fresh entry is built instead.
        val entry = edited?.takeIf { it.item != null } ?: newEntry(product)
        editedUid = edited?.item?.uid
        entry.items = pizza.flavors
        entry.item?.items = pizza.flavors
        bind(entry)
    }
}
