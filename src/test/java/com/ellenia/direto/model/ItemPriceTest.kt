/*
 * Checks Item.calculatePrice on items parsed from JSON with Gson. The pizza has a base price of 5
 * and two flavours at 30 and 50, which are combined by its calculation rule. Other items add the
 * options of each property, and each property uses its own rule. The item's amount multiplies the
 * whole result.
 */
package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Item
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemPriceTest {

    private fun item(json: String): Item = Gson().fromJson(json, Item::class.java)

    private fun pizza(rule: String, amount: Int = 1) = item(
        """{"name":"Pizza","numeric_price":5,"amount":$amount,
           "pizzasetting":{"calculation_type":"$rule"},
           "items":[{"name":"Calabresa","numeric_price":30,"amount":1},
                    {"name":"Camarão","numeric_price":50,"amount":1}]}"""
    )

    @Test
    fun pizzaPriceFollowsItsCalculationRule() {
        // Each price is the base of 5 plus the flavours: MAX takes 50, AVERAGE takes (30 + 50) / 2
        // = 40, MIN takes 30 and SUM takes 80.
        assertEquals(55.0, pizza("MAX").calculatePrice(), 0.001)
        assertEquals(45.0, pizza("AVERAGE").calculatePrice(), 0.001)
        assertEquals(35.0, pizza("MIN").calculatePrice(), 0.001)
        assertEquals(85.0, pizza("SUM").calculatePrice(), 0.001)
        // the amount multiplies base, flavours and options alike
        assertEquals(110.0, pizza("MAX", amount = 2).calculatePrice(), 0.001)
    }

    @Test
    fun averagePizzaWithNoFlavourPickedCostsItsBase() {
        val item = item(
            """{"name":"Pizza","numeric_price":5,"amount":1,"pizzasetting":{"calculation_type":"AVERAGE"},
               "items":[{"name":"Calabresa","numeric_price":30,"amount":0}]}"""
        )
        // The only flavour has amount 0, so none is picked, and the price stays at the base of 5.
        assertEquals(5.0, item.calculatePrice(), 0.001)
    }

    @Test
    fun optionsAddByTheirPropertyRule() {
        val item = item(
            """{"name":"Poke","numeric_price":30,"amount":1,"properties":[
                 {"name":"Extras","calculation_type":"SUM","options":[
                   {"name":"Manga","price":2,"amount":2},{"name":"Nori","price":3,"amount":1}]},
                 {"name":"Tamanho","calculation_type":"MAX","options":[
                   {"name":"M","price":4,"amount":1},{"name":"G","price":9,"amount":0}]}]}"""
        )
        // 30 + (2*2 + 3) + 4: an option picked zero times doesn't count for MAX
        assertEquals(41.0, item.calculatePrice(), 0.001)
    }
}
