package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.MemberGetMember

/**
 * The promotion cards: the loyalty program (on the promotions tab, or under an order with what
 * that order earns) and the refer-a-friend card.
 */
sealed class PromotionData : CommonAdapterItem {

    /**
     * Without an order, it is the promotions tab's card. With one, it shows what that order earns.
     */
    data class LoyaltyProgramData(
        val program: LoyaltyProgram,
        val hasBottomPadding: Boolean = true,
        val order: BasicOrder? = null
    ) : PromotionData()

    data class MemberGetMemberData(val info: MemberGetMember) : PromotionData()
}
