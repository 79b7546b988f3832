package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of the payment choice (OnOrOfflinePaymentFragment).
 */
class OnOrOfflinePaymentActivity : DeliveryActivity()
