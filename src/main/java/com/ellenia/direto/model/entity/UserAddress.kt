package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An address as saved in the user's profile, under a name ("Home", "Work").
 */
@Parcelize
data class UserAddress(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("label")
    var label: String? = null
) : Parcelable
