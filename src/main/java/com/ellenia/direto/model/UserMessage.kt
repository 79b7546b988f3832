package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

/**
 * A message the store shows the user over its menu until dismissed.
 */
class UserMessage(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @JvmField
    @Transient
    var dismissed: Boolean = false
)
