package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * A menu section with its items.
 */
data class Category(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("items")
    var items: List<Item>? = null
)
