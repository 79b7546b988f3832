package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * The refer-a-friend promotion: the reward a referral earns, and whether the user can refer
 * (has ordered) already.
 */
class MemberGetMember(
    @SerializedName("reward")
    var reward: Reward? = null,
    @SerializedName("is_referrer")
    var isReferrer: Boolean? = null,
    @SerializedName("is_available")
    private var available: Boolean? = null
) {

    /**
     * A missing is_available counts as unavailable. Only an explicit true returns true.
     */
    fun isAvailable(): Boolean = available == true
}
