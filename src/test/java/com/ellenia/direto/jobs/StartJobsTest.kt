/*
 * Launches MainActivity against the test server and checks either what its first screen lists or
 * which activity it starts, depending on the brand data. reseed edits the seeded JSON before a
 * launch. After each reseed the tests set app.apiBaseUrl to server.baseUrl() again before the next
 * launch. The brand's show_brand_info setting and the number of stores choose between the landing
 * page, the brand's store list and opening the only store.
 */
package com.ellenia.direto.jobs

import android.graphics.Color
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The start: the landing page of the brand, or straight to its stores.
 */
class StartJobsTest : AppStartTest() {

    @Test
    fun launchShowsTheBrandLandingPage() {
        val main = launch(MainActivity::class.java)
        // assertEquals on the whole list checks order as well: brand name, delivery, separator,
        // takeout, and nothing else.
        assertEquals(
            listOf("Mahalo Poke", app.getString(R.string.delivery), app.getString(R.string.or_separator), app.getString(R.string.takeout)),
            texts(main)
        )
    }

    @Test
    fun brandLoadSetsTheApiHostColourAndBrand() {
        launch(MainActivity::class.java)
        // Loading the brand sets the API host, the colour parsed from its hex value and the
        // brand's encoded name in AppSettings.
        assertEquals(server.baseUrl(), app.apiBaseUrl)
        assertEquals(Color.parseColor("#0A7E8C"), AppSettings.default.color)
        assertEquals("mahalo-poke", AppSettings.default.brand)
    }

    @Test
    fun brandLoadErrors() {
        // No answer: the error, with Retry, which loads the brand once the server is back
        val port = URI(server.baseUrl()).port
        server.stop()
        val main = launch(MainActivity::class.java)
        assertTrue(texts(main).containsAll(listOf(app.getString(R.string.brand_info_error), app.getString(R.string.retry))))
        startServer(port = port)
        tap(main, app.getString(R.string.retry))
        assertTrue("Mahalo Poke" in texts(main))

        // A brand the server doesn't know: its message in place of the buttons
        reseed { it.getAsJsonObject("brand").addProperty("encoded_name", "other-brand") }
        app.apiBaseUrl = server.baseUrl()
        assertEquals(listOf("Marca não encontrada"), texts(launch(MainActivity::class.java)))
    }

    @Test
    fun withoutLandingPageTheAppGoesToTheStores() {
        // With show_brand_info false the landing page is skipped and BrandActivity starts.
        reseed { it.getAsJsonObject("brand").getAsJsonObject("brands_setting").addProperty("show_brand_info", false) }
        started(launch(MainActivity::class.java), BrandActivity::class.java)

        // A brand of one store opens that store
        reseed {
            it.getAsJsonObject("brand").getAsJsonObject("brands_setting").addProperty("show_brand_info", false)
            // Removes from index 1 until one store is left, whatever the seed held.
            it.getAsJsonArray("stores").run { while (size() > 1) remove(1) }
        }
        app.apiBaseUrl = server.baseUrl()
        val store = started(launch(MainActivity::class.java), StoreActivity::class.java)
        // The started intent carries the Store parcelable under "store", and the same encoded name
        // is kept in AppSettings.
        assertEquals("mahalo-poke-pinheiros", store.getParcelableExtra<Store>("store")!!.encodedName)
        assertEquals("mahalo-poke-pinheiros", AppSettings.default.storeEncoded)
    }

    @Test
    fun landingPageButtons() {
        val main = launch(MainActivity::class.java)
        tap(main, app.getString(R.string.delivery))
        // Delivery first asks for an address, with redirect_to_store set so that the address
        // screen goes on to the store.
        assertTrue(started(main, AddressActivity::class.java).getBooleanExtra("redirect_to_store", false))
        tap(main, app.getString(R.string.takeout))
        // Takeout skips the address step and passes an Address whose takeout is 1.
        assertEquals(1, started(main, BrandActivity::class.java).getParcelableExtra<Address>("param_address")!!.takeout)

        // Takeout at a brand of one store opens that store
        reseed { it.getAsJsonArray("stores").run { while (size() > 1) remove(1) } }
        app.apiBaseUrl = server.baseUrl()
        val single = launch(MainActivity::class.java)
        tap(single, app.getString(R.string.takeout))
        // With one store, takeout goes straight to StoreActivity, and the takeout address comes
        // under "param_default_address".
        val store = started(single, StoreActivity::class.java)
        assertEquals(1, store.getParcelableExtra<Address>("param_default_address")!!.takeout)
        assertEquals("mahalo-poke-pinheiros", AppSettings.default.storeEncoded)
    }
}
