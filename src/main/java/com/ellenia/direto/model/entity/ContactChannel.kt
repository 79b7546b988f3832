package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * A way to reach the store: a WhatsApp or phone number, an e-mail address, or notes.
 */
class ContactChannel(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("value")
    var value: String? = null
) {

    /**
     * Null or an unknown type gives null. The match is exact and case-sensitive, so "WhatsApp"
     * finds nothing and only "whatsapp" does.
     */
    fun contactType(): ContactType? = ContactType.values().firstOrNull { it.key == type }

    enum class ContactType(val key: String) {
        WhatsApp("whatsapp"),
        Phone("phone"),
        Email("email"),
        Notes("notes")
    }
}
