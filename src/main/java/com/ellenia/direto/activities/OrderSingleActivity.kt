package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of one order (OrderSingleFragment).
 */
class OrderSingleActivity : DeliveryActivity()
