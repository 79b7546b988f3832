package com.ellenia.direto.interfaces

import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel.ActionType
import java.io.Serializable

/**
 * The screen under an item error sheet: receives the choice made on the sheet.
 */
interface ItemErrorDialogParentInterface {
    fun onItemErrorAction(actionType: ActionType)

    // The secondary choice: takeout instead of an address
    fun handleTakeoutAddress(actionType: ActionType) {}

    // data: what the sheet was opened for, e.g. the id of the item to remove
    fun onItemErrorRemove(data: Serializable?) {}

    /**
     * Empty by default, like the two above, so a screen overrides only what its sheet uses.
     */
    fun onItemErrorResult(result: Serializable) {}
}
