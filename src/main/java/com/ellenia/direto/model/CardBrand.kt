package com.ellenia.direto.model

import com.ellenia.direto.model.wrapper.CardBrandWrapper

/**
 * A card brand the store accepts, as the server lists them.
 */
typealias CardBrand = CardBrandWrapper
