package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * What a store offers the user beyond its menu: its loyalty program, the refer-a-friend
 * promotion and its vouchers.
 */
class Promotions(
    @SerializedName("store_id")
    var storeId: Long? = null,
    @SerializedName("loyalty_program")
    var loyaltyProgram: LoyaltyProgram? = null,
    @SerializedName("member_get_member")
    var memberGetMember: MemberGetMember? = null,
    @SerializedName("promotions")
    var promotions: List<Voucher>? = null
) {

    /**
     * False for another store's promotions. A refer-a-friend promotion that isn't available
     * doesn't count on its own.
     */
    fun hasPromotionIn(store: Store): Boolean = storeId == store.storeId &&
        (loyaltyProgram != null || memberGetMember?.isAvailable() == true || !promotions.isNullOrEmpty())
}
