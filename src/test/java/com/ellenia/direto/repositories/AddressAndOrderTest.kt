package com.ellenia.direto.repositories

import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld.Status
import com.ellenia.direto.utils.OnNextSubscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AddressAndOrderTest : BackendTest() {

    private val brand = "mahalo-poke"
    private val store = "mahalo-poke-pinheiros"

    private fun checkedAddress(zip: String, number: String) =
        app.webservices.addressByZipcode(brand, zip, "1").toBlocking().single().data!!.address!!.copy(number = number)

    private fun setAddress(address: Address) =
        app.webservices.setAddress(brand, store, "0", false, address.toParams("address")).toBlocking().single()

    @Test
    fun addressesAreFoundByZipCodeAndStreetAndCheckedAgainstTheDeliveryArea() {
        assertEquals("Rua dos Pinheiros", checkedAddress("05422000", "10").street)
        assertTrue(app.webservices.addressByStreet(brand, store, "Harmonia").toBlocking().single().data!!.addresses.isNotEmpty())

        val inside = setAddress(checkedAddress("05422000", "10"))
        assertEquals(Status.Success, inside.statusType)
        assertEquals(5.0, inside.data?.address?.deliveryFee?.price)

        val outside = setAddress(checkedAddress("13010000", "10"))
        assertEquals(Status.Fail, outside.statusType)
        assertTrue(outside.message.isNotEmpty())
    }

    @Test
    fun anOrderIsPricedAsTheCartAndThenListed() {
        val user = UserRepository().login(BasicStore(101, store), "ana@mahalo.example", "segredo123").toBlocking().single().data!!
        UserRepository().saveUser(user.user!!, user.token!!.value!!)
        var menu: CategoriesList? = null
        CategoryRepository().getCategories(brand, OnNextSubscriber<BaseResponse<CategoriesList>> { menu = it.data })
        val items = menu!!.categoryList.flatMap { it.items.orEmpty() }
        val carts = CartRepository()
        listOf("Poke Vegano", "Kombucha").forEach { name ->
            carts.addItem(101, items.first { it.name == name }.copy(amount = 2).createCartItem(101))
        }
        val address = setAddress(checkedAddress("05422000", "10")).data!!.address!!
        AddressRepository().saveAddress(address, 101)
        val cart = carts.cartLiveData(101).current()!!
        assertEquals(82.0, cart.subtotal, 0.001)

        val orders = OrderRepository()
        val placed = orders.placeOrder(cart, PaymentOrder(paymentMethodId = 1, noChangeNeeded = true), cart.getDeliveryFee(), null, null)
            .toBlocking().single()
        assertEquals(Status.Success, placed.statusType)
        assertNull(carts.getCart(101).current()?.items)

        var listed: List<Order>? = null
        orders.getLastOrders(1) { listed = it }
        assertEquals(placed.data?.orderId, listed?.first()?.orderId)
        var order: CompleteOrder? = null
        orders.fetch(placed.data!!.orderId!!) { order = it }
        assertEquals(82.0, order?.subtotal ?: 0.0, 0.001)
        assertEquals(87.0, order?.getPrice() ?: 0.0, 0.001)
    }

    @Test
    fun anOrderUnderTheMinimumIsRefusedWithAMessage() {
        val user = UserRepository().login(BasicStore(101, store), "ana@mahalo.example", "segredo123").toBlocking().single().data!!
        UserRepository().saveUser(user.user!!, user.token!!.value!!)
        var menu: CategoriesList? = null
        CategoryRepository().getCategories(brand, OnNextSubscriber<BaseResponse<CategoriesList>> { menu = it.data })
        val kombucha = menu!!.categoryList.flatMap { it.items.orEmpty() }.first { it.name == "Kombucha" }
        CartRepository().addItem(101, kombucha.copy(amount = 1).createCartItem(101))
        AddressRepository().saveAddress(setAddress(checkedAddress("05422000", "10")).data!!.address!!, 101)
        val cart = CartRepository().cartLiveData(101).current()!!

        val refused = OrderRepository().placeOrder(cart, PaymentOrder(paymentMethodId = 1, noChangeNeeded = true), cart.getDeliveryFee(), null, null)
            .toBlocking().single()
        assertEquals(Status.Fail, refused.statusType)
        assertTrue(refused.message.isNotEmpty())
        assertEquals(1, CartRepository().getCart(101).current()?.items?.size)
    }
}
