package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of the brand's store list (BrandFragment).
 */
class BrandActivity : DeliveryActivity()
