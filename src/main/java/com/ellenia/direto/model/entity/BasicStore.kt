/*
 * Holds a store's id, encoded name, name, colour, terms link and settings text and flag, filled
 * from JSON or copied from a full Store.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * The few things of a store that screens outside it need: its name, colour and terms of use.
 */
class BasicStore(
    @SerializedName("id")
    override val storeId: Long = 0,
    @SerializedName("encoded_name")
    override var encodedName: String = "",
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("legal_terms_url")
    var termsOfUseUrl: String? = null,
    @SerializedName("settings_text")
    override val settingsText: String = "",
    @SerializedName("settings_flag")
    private val settingsFlag: Boolean? = null
) : BasicStoreInterface {

    /**
     * An empty encoded name becomes null, so callers can use a plain null check.
     */
    val encodedId: String?
        get() = encodedName.ifEmpty { null }

    override fun getSettingsFlag(): Boolean? = settingsFlag

    companion object {
        @JvmStatic
        fun from(store: Store) = BasicStore(
            store.storeId, store.encodedName, store.storeName, store.settings.color,
            store.legalTermsUrl, store.settingsText, store.getSettingsFlag()
        )
    }
}
