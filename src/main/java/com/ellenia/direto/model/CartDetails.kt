package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Address

/**
 * The sums of the cart being paid, and whether its total can be split into installments.
 */
data class CartDetails(
    val total: Double,
    val subtotal: Double,
    val deliveryFee: Double,
    val discount: Double,
    val allowsSplitting: Boolean,
    val maxInstallments: Int,
    val address: Address?
)
