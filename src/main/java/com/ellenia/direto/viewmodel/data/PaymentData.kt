package com.ellenia.direto.viewmodel.data

import androidx.annotation.DrawableRes

/**
 * A payment method as the "about us" page lists it.
 */
class PaymentData(@DrawableRes val icon: Int, val name: CharSequence?)
