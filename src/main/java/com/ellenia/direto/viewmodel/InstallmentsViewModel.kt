/*
 * Fetches and shows installment options for a payment total and card brand. onCreate reads the
 * bundle, sets the title and a loading state, then starts two separate repository requests. The
 * splitting simulation is turned into rows: a title, the installment lines and, in display-only
 * mode, a note. The loading, content and error flags then switch to content or error. Accepted
 * card brands are posted on their own and do not affect those flags, while maxInstallments is
 * posted as a side effect of building the rows.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.repositories.CardRepository
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.mahaloPoke.R

class InstallmentsViewModel : BaseViewModel() {

    companion object

    // Named apart from BaseViewModel.isLoading() on the JVM
    @get:JvmName("getIsLoading")
    val isLoading = MutableLiveData<Boolean>()
    val isContentVisible = MutableLiveData<Boolean>()
    val isErrorVisible = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()
    val isAcceptedCardsVisible = MutableLiveData<Boolean>()
    val installments = MutableLiveData<List<InstallmentsData>>()
    val acceptedCardBrands = MutableLiveData<List<CardBrandWrapper>>()
    val maxInstallments = MutableLiveData<Int>()

    private val cardRepository by lazy { CardRepository() }

    private var isSelectable = false
    private var total = 0.0
    private var cardBrand = ""

    override fun onCreate(activity: Activity, data: Bundle?) {
        super.onCreate(activity, data)
        // A null bundle or a missing key falls back to false, 0.0 and an empty brand, and the
        // request is still made with those values.
        isSelectable = data?.getBoolean("selectable", false) ?: false
        total = data?.getDouble("total", 0.0) ?: 0.0
        cardBrand = data?.getString("card_brand", "") ?: ""
        title.value = if (isSelectable) app.getString(R.string.number_of_installments)
        else app.getString(R.string.installments_options)
        isLoading.value = true
        isContentVisible.value = false
        isErrorVisible.value = false
        loadInfo()
        loadAcceptedCards()
    }

    private fun loadInfo() {
        getSimulateSplitting { splitting ->
            if (splitting == null) {
                showError()
            } else {
                // The list is posted, but showContent sets its flags directly, so the content flag
                // can change before the posted rows are delivered to observers.
                installments.postValue(createInstallmentItems(splitting))
                showContent()
            }
        }
    }

    // Passes the simulation result to func, or null when the request fails
    private fun getSimulateSplitting(func: (data: SimulateSplitting?) -> Unit) {
        // The third argument is the negation of isSelectable. The callback gets the result on
        // success, or null on any error.
        cardRepository.getSimulateSplitting(total, cardBrand, !isSelectable, object : OnNextSubscriber<SimulateSplitting>() {
            override fun onNext(t: SimulateSplitting) {
                func(t)
            }

            override fun onError(e: Throwable) {
                func(null)
            }
        })
    }

    private fun loadAcceptedCards() {
        // Only onNext is overridden here, so this request never switches the screen into its error
        // state.
        cardRepository.getAcceptedCards(object : OnNextSubscriber<List<CardBrandWrapper>>() {
            override fun onNext(t: List<CardBrandWrapper>) {
                acceptedCardBrands.postValue(t)
            }
        })
    }

    private fun createInstallmentItems(splitting: SimulateSplitting): List<InstallmentsData> {
        val splittings = splitting.splittings
        val maxNumberOfInstallments = splitting.maxNumberOfInstallments
        val textToReachMaximumInstallments = splitting.textToReachMaximumInstallments
        maxInstallments.postValue(maxNumberOfInstallments)
        val items = mutableListOf<InstallmentsData>()
        items.add(InstallmentsData.Title(isSelectable))
        // In display-only mode, a single splitting shows no rows, only the title and the note.
        // With 3 splittings, all 3 rows are added.
        if (isSelectable || splittings.size > 1) {
            splittings.forEachIndexed { index, it ->
                val showDivider = splittings.lastIndex != index
                items.add(InstallmentsData.Installment(it, isSelectable, showDivider))
            }
        }
        // The note's flag is true when fewer options were returned than the maximum. For example,
        // 6 splittings against a maximum of 10 gives true.
        if (!isSelectable) items.add(InstallmentsData.Note(
            textToReachMaximumInstallments,
            maxNumberOfInstallments,
            splittings.size < maxNumberOfInstallments
        ))
        return items
    }

    private fun showError() {
        isLoading.value = false
        isContentVisible.value = false
        isErrorVisible.value = true
    }

    private fun showContent() {
        isLoading.value = false
        isContentVisible.value = true
        isErrorVisible.value = false
    }

}
