package com.ellenia.direto.jobs

import com.ellenia.direto.activities.PizzaItemsActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "h2400dp")
class PizzaJobsTest : ItemScreensTest() {

    @Test
    fun explore() {
        AddressRepository().saveAddress(Address(takeout = 1), storeId)
        val screen = launch(DeliveryActivity::class.java, IntentsFactory.createItemIntent(app, menuItem(21), true))
        println("A " + texts(screen))
        tap(screen, "Havaiana")
        println("B " + texts(screen))
        tap(screen, "Marguerita")
        tap(screen, "Banana com canela")
        println("C " + texts(screen))
        screen.findViewById<android.view.View>(com.ellenia.direto.R.id.nextStepButton).performClick(); idle()
        val options = follow(screen, PizzaItemsActivity::class.java)
        println("D " + texts(options))
        val pizza = options.intent.getParcelableExtra<com.ellenia.direto.model.entity.Pizza>("param_pizza")
        println("E " + pizza?.flavors?.map { it.name })
    }
}
