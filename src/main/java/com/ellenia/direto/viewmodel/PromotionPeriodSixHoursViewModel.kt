package com.ellenia.direto.viewmodel

/**
 * The notice under an order's loyalty card that its points count within six hours; the text is
 * the layout's own.
 */
class PromotionPeriodSixHoursViewModel : BaseViewModel()
