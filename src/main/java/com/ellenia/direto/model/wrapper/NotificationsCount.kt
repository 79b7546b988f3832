/*
 * The number of unread notifications; null when not sent.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

class NotificationsCount(
    @SerializedName("unread")
    var unread: Int? = null
)
