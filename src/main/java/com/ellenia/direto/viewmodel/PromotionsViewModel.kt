package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LoyaltyProgramSnackBarData

/**
 * The promotions tab: what the store offers the user (loyalty program, refer-a-friend), the
 * loading, list and empty states, and the tooltip and snack bar the loyalty program asks for.
 */
class PromotionsViewModel : BaseViewModel() {

    val promotions = MutableLiveData<Promotions>()

    // Events the tab acts on
    val showAuthentication = MutableLiveData<Boolean>()
    val showMenu = MutableLiveData<Boolean>()
    val showMemberGetMember = MutableLiveData<Boolean>()
    val showToolTip = MutableLiveData<String>()
    val showLoyaltySnackBar = MutableLiveData<LoyaltyProgramSnackBarData>()

    @JvmField
    val loading = MutableLiveData<Boolean>()
    @JvmField
    val showList = MutableLiveData<Boolean>()
    @JvmField
    val empty = MutableLiveData<Boolean>()

    var loyaltySnackBarShown = false
    var loyaltySnackBarData: LoyaltyProgramSnackBarData? = null
    var toolTipShown = false
    var toolTipEnabled = false
    var toolTipText = ""

    // The loyalty program's highlighted benefit, which both the tooltip and the snack bar tell
    val loyaltyDescription: String
        get() = toolTipText

    private val observer = PromotionsObserver(this)
    private var source: LiveData<Promotions>? = null

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // Runs once: a second onCreate must not subscribe again and attach a second observer.
        if (source != null) return
        loading.value = true
        // observeForever is tied to no lifecycle, so onCleared must remove this observer or the
        // view model leaks.
        source = PromotionsRepository().getPromotions(AppSettings.default.storeId).also { it.observeForever(observer) }
    }

    override fun onCleared() {
        source?.removeObserver(observer)
    }

    // Nothing to show: the empty state
    fun hideLoyalty() {
        // Both the tooltip's and the snack bar's content are dropped, so neither can show over the
        // empty state.
        clearLoyaltyState()
        clearSnackBar()
        loading.value = false
        showList.value = false
        empty.value = true
    }

    /**
     * The text stays until clearLoyaltyState empties it.
     */
    fun setBenefitHighlightText(text: String) {
        toolTipText = text
    }

    fun setBenefitHighlightVisible(visible: Boolean) {
        toolTipEnabled = visible
    }

    fun setSnackBarData(data: LoyaltyProgramSnackBarData) {
        loyaltySnackBarData = data
    }

    fun clearLoyaltyState() {
        // The shown flags are left alone, so whatever was already shown stays counted as shown.
        toolTipText = ""
        toolTipEnabled = false
    }

    fun clearSnackBar() {
        loyaltySnackBarData = null
    }

    // The list shows once there is a card to show
    fun refreshPromotions() {
        val data = promotions.value
        // Either card is enough to show the list. Before promotions arrive both are null, and the
        // empty state shows.
        val hasCards = data?.loyaltyProgram != null || data?.memberGetMember != null
        loading.value = false
        showList.value = hasCards
        empty.value = !hasCards
    }
}
