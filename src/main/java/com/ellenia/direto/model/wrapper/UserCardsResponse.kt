/*
 * Envelope whose data holds the user's saved cards; the list may be null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Card
import com.google.gson.annotations.SerializedName

class UserCardsResponse : BaseResponse<UserCardsResponse.Data>() {

    class Data(
        @SerializedName("cards")
        var cards: List<Card>? = null
    )
}
