package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of the offline payment methods (PaymentMethodsFragment).
 */
class PaymentMethodsActivity : DeliveryActivity()
