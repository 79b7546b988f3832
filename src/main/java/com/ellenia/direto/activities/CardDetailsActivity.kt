package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of the card screens (NewCardFragment, CardSelectedFragment).
 */
class CardDetailsActivity : DeliveryActivity()
