package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Host of the card scanner (CameraFragment).
 */
class CameraActivity : DeliveryActivity()
