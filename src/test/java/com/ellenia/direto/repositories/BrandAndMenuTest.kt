package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld.Status
import com.ellenia.direto.utils.OnNextSubscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BrandAndMenuTest : BackendTest() {

    @Test
    fun brandInfoGivesTheStoresAndTheApiHostTheAppSwitchesTo() {
        val response = app.webservices.brandInfo("mahalo-poke").toBlocking().single()

        assertEquals(Status.Success, response.statusType)
        assertEquals(3, response.data?.brand?.stores?.size)
        app.apiBaseUrl = response.data?.apiBaseUrl
        assertEquals(server.baseUrl(), app.apiBaseUrl)
        assertEquals(Status.Success, app.webservices.storeInfo("mahalo-poke", "mahalo-poke-moema").toBlocking().single().statusType)
    }

    @Test
    fun unknownBrandFailsWithAMessageAndNoServerIsAnError() {
        val response = app.webservices.brandInfo("other-brand").toBlocking().single()
        assertEquals(Status.Fail, response.statusType)
        assertTrue(response.message.isNotEmpty())

        server.stop()
        var error: Throwable? = null
        app.webservices.brandInfo("mahalo-poke").subscribe({}, { error = it })
        assertTrue(error != null)
    }

    @Test
    fun storeAndMenuLoadForTheCurrentStore() {
        var store: Store? = null
        StoreRepository().loadStore("mahalo-poke") { store = it }
        assertEquals("Mahalo Poke Pinheiros", store?.storeName)
        assertEquals(store?.storeId, app.store?.storeId)
        assertEquals("Mahalo Poke Pinheiros", StoreRepository().getBasicStore().current()?.name)

        var menu: CategoriesList? = null
        CategoryRepository().getCategories("mahalo-poke", OnNextSubscriber<BaseResponse<CategoriesList>> { menu = it.data })
        val names = menu?.categoryList.orEmpty().flatMap { it.items.orEmpty() }.map { it.name }
        assertTrue(names.containsAll(listOf("Poke Clássico", "Kombucha")))
        assertEquals(menu?.categoryList?.size, app.getCategories().size)
    }
}
