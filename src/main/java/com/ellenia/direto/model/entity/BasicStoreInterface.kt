package com.ellenia.direto.model.entity

/**
 * What every kind of store the app handles has in common.
 */
interface BasicStoreInterface {
    val storeId: Long
    /**
     * encodedName is writable here, while storeId and settingsText are read-only.
     */
    var encodedName: String
    val settingsText: String

    fun getSettingsFlag(): Boolean?
}
