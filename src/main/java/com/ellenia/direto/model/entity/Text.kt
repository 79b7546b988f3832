package com.ellenia.direto.model.entity

/**
 * Texts the store words itself, looked up by key.
 */
class Text {

    /**
     * key holds the lookup string. The enum names are only for code.
     */
    enum class Keys(val key: String) {
        InTransit("in_transit"),
        IsBeingPrepared("is_being_prepared"),
        WaitingApproval("waiting_approval")
    }
}
