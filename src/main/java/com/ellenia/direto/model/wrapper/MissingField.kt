package com.ellenia.direto.model.wrapper

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A user field (email, telephone, document, birthday) that must be filled before the order.
 */
@Parcelize
data class MissingField(
    @SerializedName("name")
    var name: String? = null
) : Parcelable
