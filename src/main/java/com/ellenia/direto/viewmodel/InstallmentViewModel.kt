/*
 * Holds the display state of one installment option, derived once at construction from the
 * Installment data. Recommended options are highlighted and use the app's colour for the title.
 * Selected options show an indicator with an eight_dp margin. The interest label depends on the
 * number of payments and the interest amount.
 */
package com.ellenia.direto.viewmodel

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.colorize
import com.ellenia.direto.extensions.toPercent
import com.ellenia.direto.extensions.withDefaults
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.mahaloPoke.R

class InstallmentViewModel(
        val installment: InstallmentsData.Installment,
        val parent: InstallmentsViewModel?
) : BaseViewModel() {

    val showIndicator = MutableLiveData<Boolean>()
    val isHighlighted = MutableLiveData<Boolean>()
    val isSelected = MutableLiveData<Boolean>()
    val indicatorMargin = MutableLiveData<Int>()
    val label = MutableLiveData<CharSequence>()
    val interestLabel = MutableLiveData<CharSequence>()
    val titleColor = MutableLiveData<Int>()
    /**
     * Set from showDivider at construction and not changed anywhere in this class.
     */
    val bottomVisible = MutableLiveData<Boolean>(installment.showDivider)

    init {
        isHighlighted.postValue(installment.isRecommended)
        // A recommended count is written in the app's colour
        titleColor.postValue(if (installment.isRecommended) AppSettings.default.color else ContextCompat.getColor(app, R.color.text_dark_gray))
        isSelected.postValue(installment.isSelected)
        label.postValue(installment.data.label())
        // A selected option gets the eight_dp dimension as a pixel margin; an unselected one gets
        // a margin of 0, so no stale margin is left from an earlier bind.
        if (installment.isSelected) {
            val x8dp = app.resources.getDimensionPixelSize(R.dimen.eight_dp)
            showIndicator.postValue(true)
            indicatorMargin.postValue(x8dp)
        } else {
            showIndicator.postValue(false)
            indicatorMargin.postValue(0)
        }

        // A single payment (number 1) has no interest label (null). With 3 payments and a positive
        // interestAmount, the label is the interest rate as a percent in gray90. With 3 payments
        // and no interest, it is the green interest_free text.
        interestLabel.postValue(when {
            installment.data.number < 2 -> null
            installment.data.interestAmount > 0 -> installment.data.interestRate
                    .toPercent()
                    .colorize(ContextCompat.getColor(app, R.color.gray90))
            else -> app.getString(R.string.interest_free)
                    .colorize(ContextCompat.getColor(app, R.color.green)).withDefaults()
        })
    }
}
