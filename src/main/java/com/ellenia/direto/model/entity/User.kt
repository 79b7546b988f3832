/*
 * The signed-in user's profile, read from the server by Gson and parcelled by the Parcelize
 * plugin; fullName builds the display name from its two name fields.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The signed-in user. The birthday is in the server's format (yyyy-MM-dd).
 */
@Parcelize
data class User(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("last_name")
    var lastName: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("document")
    var document: String? = null,
    @SerializedName("telephone")
    var phone: String? = null,
    @SerializedName("birthday")
    var birthday: String? = null
) : Parcelable {

    /**
     * Drops null and blank parts, then joins with a space: "First" and null gives "First", "First"
     * and "Last" gives "First Last", and nothing left gives null, not "".
     */
    fun fullName(): String? =
        listOfNotNull(name, lastName).filter { it.isNotBlank() }.joinToString(" ").ifEmpty { null }
}
