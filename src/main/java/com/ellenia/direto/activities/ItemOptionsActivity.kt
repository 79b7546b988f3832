package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of an item's options (ItemOptionsFragment).
 */
class ItemOptionsActivity : DeliveryActivity()
