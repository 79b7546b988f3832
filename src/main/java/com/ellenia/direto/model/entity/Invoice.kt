package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * The document (documentType 1: a person's, 2: a company's) printed on the order's invoice.
 */
data class Invoice(
    @SerializedName("document_type")
    var documentType: Int = 1,
    @SerializedName("document")
    var document: String? = null
)
