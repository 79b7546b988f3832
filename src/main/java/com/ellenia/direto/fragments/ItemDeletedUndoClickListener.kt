package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings

/**
 * Undo of the "item removed" snack bar: the item goes back into the cart and the cart is shown
 * again.
 */
internal class ItemDeletedUndoClickListener(private val action: ItemDeletedResultAction) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Added to the cart of the store in AppSettings; refresh comes after, so the list shows
        // the item again.
        CartRepository().addItem(AppSettings.default.storeId, action.item)
        action.fragment.refresh()
    }
}
