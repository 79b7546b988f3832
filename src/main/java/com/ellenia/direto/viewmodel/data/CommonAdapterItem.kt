package com.ellenia.direto.viewmodel.data

/**
 * A row of a list that mixes kinds of rows (an order's details, the promotions); the adapter
 * picks the holder by the row's class.
 */
interface CommonAdapterItem
