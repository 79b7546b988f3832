package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address

/**
 * A saved card chosen to pay online, and whether it is billed to the delivery address (else to
 * billingAddress).
 */
class OnlinePaymentFormData(val card: Card, val useDeliveryAddress: Boolean, val billingAddress: Address?)
