package com.ellenia.direto.viewmodel.data

import androidx.annotation.DrawableRes

/**
 * What the loyalty snackbar of the store screen shows: the program's icon and its benefit.
 */
class LoyaltyProgramSnackBarData(@DrawableRes val iconRes: Int, val benefitText: CharSequence)
