package com.ellenia.direto.viewmodel.data

import android.os.Parcelable
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel.ActionType
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Why an item can't be ordered: what the screen under the sheet knows (ViewModel, the sheet's
 * argument) and what the sheet shows (View).
 */
sealed class ItemErrorData {

    /**
     * Unlike ViewModel, this is not Parcelable and can't be passed as the sheet's argument. It
     * holds the resolved texts and the cancel colour. availableAt is required here but optional in
     * ViewModel.
     */
    data class View(
        val title: CharSequence,
        val description: CharSequence,
        val itemAvailabilities: Map<*, *>,
        val actionText: String?,
        val secondaryActionText: String?,
        val cancelText: String,
        val cancelTextColor: Int,
        val actionType: ActionType,
        val extra: Serializable?,
        val availableAt: String
    ) : ItemErrorData()

    // extra: handed back to the parent screen with the sheet's answer (the cart item's id)
    @Parcelize
    data class ViewModel(
        val isTakeout: Boolean,
        val actionType: ActionType,
        val extra: Serializable?,
        val hasTakeout: Boolean,
        val storeIsOpen: Boolean,
        val nextBusinessHour: String?,
        val storeAddress: String,
        val placeholders: Map<Int, CharSequence>?,
        val buttonText: String?,
        val colorRes: Int?,
        val itemName: String?,
        val hasScheduling: Boolean,
        val availableAt: String? = null,
        val canSchedule: Boolean = false
    ) : ItemErrorData(), Parcelable
}
