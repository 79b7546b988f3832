/*
 * Checks the Portuguese texts shown for vouchers, rewards and loyalty points. A voucher builds its
 * benefit text from its type and value. A reward builds its description from its requirement. A
 * loyalty program builds its description from the user's progress and from whether AppPreferences
 * holds a token, which the last test stores partway through.
 */
package com.ellenia.direto.model

import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.LoyaltyUserProgress
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.model.entity.Voucher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromotionTextsTest {

    private fun voucher(type: String?, value: Double?, valueText: String? = null) =
        Voucher(1, 1, "PROMO", null, value, valueText, type, null, null, null, null, true)

    @Test
    fun voucherBenefitText() {
        // 12.5 percent is shown as 12. A fixed value is shown as currency, with a non-breaking
        // space after the symbol.
        assertEquals("Desconto de 12%", voucher("PERCENT", 12.5).benefitText)
        assertEquals("Desconto de R\$\u00a05,00", voucher("FIXED", 5.0).benefitText)
        assertEquals("Entrega grátis", voucher("SHIPPING", null).benefitText)
        assertEquals("Um sorvete", voucher("CUSTOM", null, "Um sorvete").benefitText)
        // A voucher with no type gets an empty text.
        assertEquals("", voucher(null, null).benefitText)
    }

    @Test
    fun rewardDescriptionAndType() {
        val reward = { requirement: String?, type: String? -> Reward(1, true, type, "10", "um sorvete", null, requirement, null, true) }
        // A requirement of 0 leaves out the "A cada N pedidos" part.
        assertEquals("Ganhe um sorvete", reward("0", "menu_item").getDescription())
        assertEquals("A cada 5 pedidos, ganhe um sorvete", reward("5", "menu_item").getDescription())
        assertEquals(Reward.RewardType.Percent, reward("0", "PERCENTAGE").getRewardType())
        assertEquals(Reward.RewardType.Unknown, reward("0", null).getRewardType())
        // A menu_item reward's discount text is its value as given, 10, whatever the order total
        // of 50.
        assertEquals("10", reward("0", "menu_item").getDiscountText(50.0))
    }

    private fun progress(approved: Double?) =
        LoyaltyUserProgress(false, approved, null, null, null, null, null, null, "para trocar", 2, 10.0)

    @Test
    fun pointsEarnedByAnOrder() {
        // The expected counts, 10 points for 50 and 5 for 29.9, fit one point per 5 of the total,
        // truncated (29.9 / 5 = 5.98, shown as 5).
        assertEquals("Você vai ganhar 10 pontos neste pedido",
            progress(0.0).getAcquiredPointsMessage(50.0, BasicOrder.StatusType.Waiting).toString())
        // truncated, and past tense once the order is no longer waiting
        assertEquals("Uau! Você ganhou 5 pontos neste pedido",
            progress(0.0).getAcquiredPointsMessage(29.9, BasicOrder.StatusType.Done).toString())
    }

    @Test
    fun pointsProgramShowsTheUsersPointsOnlyWhenLoggedIn() {
        val program = LoyaltyProgram(null, "Clube", "Junte pontos", "points", null, null, null, null, null, null, progress(12.7))
        // Without a token, the program hides its progress and shows only its own description.
        assertFalse(program.shouldShowProgress)
        assertEquals("Junte pontos", program.descriptionText.toString())
        // A stored token makes the same object show the user's points, 12.7 truncated to 12,
        // followed by the progress's own text.
        AppPreferences.getInstance().putString("token", "abc")
        assertEquals("12 pontos acumulados\npara trocar", program.descriptionText.toString())
        // a balance below one point asks for a first order
        program.userProgress = progress(0.5)
        // Replacing userProgress on the same object changes the text, so descriptionText is
        // computed again on every read.
        assertEquals("0 pontos acumulados\nFaça um pedido para começar a acumular pontos.", program.descriptionText.toString())
        // A program of type returning shows its progress even with no user progress at all.
        assertTrue(LoyaltyProgram(null, null, null, "returning", null, null, null, null, null, null, null).shouldShowProgress)
    }
}
