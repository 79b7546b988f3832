package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of the address screen (AddressParentFragment).
 */
class AddressActivity : DeliveryActivity()
