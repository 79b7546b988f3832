/*
 * Applies each Promotions update to a PromotionsViewModel: loyalty fields become highlight text,
 * visibility and snack bar data, or are cleared when absent, and then the data is stored and
 * promotions refreshed.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.viewmodel.data.LoyaltyProgramSnackBarData
import com.ellenia.mahaloPoke.R

internal class PromotionsObserver(val viewModel: PromotionsViewModel) : Observer<Promotions> {

  override fun onChanged(data: Promotions?) {
    // With no data, or neither loyalty nor promotions, promotions is left untouched and no
    // refresh happens.
    if (data == null || (data.loyaltyProgram == null && data.promotions == null)) {
      viewModel.hideLoyalty()
      return
    }

    if (data.loyaltyProgram != null) {
      // The local copy gives a non-null value for the calls below.
      val loyalty = data.loyaltyProgram ?: return

      viewModel.setBenefitHighlightText(loyalty.benefitHighlightText ?: "")
      viewModel.setBenefitHighlightVisible(loyalty.shouldShowBenefitHighlightText ?: false)
      viewModel.setSnackBarData(
        LoyaltyProgramSnackBarData(
          loyalty.iconResId,
          BaseViewModel.app.getString(R.string.wow_x, viewModel.loyaltyDescription)
        )
      )
    } else {
      viewModel.clearLoyaltyState()
      viewModel.clearSnackBar()
      viewModel.setBenefitHighlightVisible(false)
    }

    viewModel.promotions.value = data
    viewModel.refreshPromotions()
  }
}
