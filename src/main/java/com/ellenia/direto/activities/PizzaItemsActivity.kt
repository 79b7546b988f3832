package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of the pizza options (PizzaOptionsFragment).
 */
class PizzaItemsActivity : DeliveryActivity()
