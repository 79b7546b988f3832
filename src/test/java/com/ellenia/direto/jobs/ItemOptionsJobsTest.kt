package com.ellenia.direto.jobs

import android.app.Activity
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import org.junit.Test
import org.robolectric.annotation.Config

// A tall screen, so the whole list of options is laid out
@Config(qualifiers = "h2400dp")
class ItemOptionsJobsTest : AppStartTest() {

    private fun menuItem(id: Long): Item = app.webservices.categories("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single()
        .data!!.categories!!.flatMap { it.items.orEmpty() }.first { it.itemId == id }

    private fun openItem(id: Long): ItemOptionsActivity =
        launch(ItemOptionsActivity::class.java, IntentsFactory.createItemIntent(app, menuItem(id), false))

    @Test
    fun explore() {
        AddressRepository().saveAddress(Address(takeout = 1), 101)
        val screen = openItem(11)
        println(texts(screen))
        tap(screen, "Arroz de sushi")
        tap(screen, "Salmão")
        tap(screen, "Salmão")
        println(texts(screen))
        tap(screen, "+ R$ 6,00")
        println(texts(screen))
        screen.findViewById<android.view.View>(com.ellenia.mahaloPoke.R.id.increaseButton).performClick(); idle()
        tap(screen, "Adicionar • R$ 88,00")
        println(texts(screen))
        println(screen.isFinishing)
        println(org.robolectric.Shadows.shadowOf(screen).resultCode)
        println(CartRepository().cart(101).items?.map { it.item?.name + " " + it.item?.amount + " " + it.properties?.map { p -> p.summary() } + " " + it.item?.calculatePrice() })
    }
}
