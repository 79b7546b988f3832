/*
 * Tests the brand's store list screen against a stub backend that each test reseeds, driving it
 * through the shared helpers for launching activities, reading shown text and tapping. Every test
 * first reseeds the backend so store cells are titled by name, and turns on touch mode so the list
 * can scroll past its header. The list's adapter holds a header and an address step ahead of the
 * store rows, so store counts are read as the item count minus two. Tests that change the seed
 * afterwards also point the app's client at the restarted server before opening the list.
 */
package com.ellenia.direto.jobs

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings
import com.google.gson.JsonObject
import com.ellenia.mahaloPoke.R
import java.io.Serializable
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The brand's store list (BrandActivity): its stores by name, in pages, nearest first when the
 * device knows where it is, or those that deliver to the address picked.
 */
class BrandJobsTest : AppStartTest() {

    /**
     * The seed's three stores in the order the list shows them when no location or address is
     * known; the first test and the "not now" test compare against this order.
     */
    private val names = listOf("Mahalo Poke Pinheiros", "Mahalo Poke Moema", "Mahalo Poke Vila Madalena")

    // The brand titles its store cells by their names
    private fun byName(seed: JsonObject) = seed.getAsJsonObject("brand").getAsJsonObject("brands_setting").addProperty("store_title_type", "STORE_NAME")

    /**
     * Runs before every test, so each one starts from a seed whose store cells show names rather
     * than the other title types.
     */
    @Before
    fun storeNames() = reseed { byName(it) }

    // A finger on the screen, as on a phone: no view holds the focus (the header's login button
    // would keep the list from snapping past the header)
    @Before
    fun touchMode() = (Class.forName("androidx.test.platform.app.InstrumentationRegistry").getMethod("getInstrumentation")
        .invoke(null) as Instrumentation).setInTouchMode(true)

    /**
     * The default intent opens the list with no brand or address passed in.
     */
    private fun openList(intent: Intent = IntentsFactory.createBrandIntent(app)) = launch(BrandActivity::class.java, intent)

    // The store names on the list, scrolled from top to bottom
    private fun storesShown(activity: Activity): List<String> {
        // Only views that are shown yield text, so each position is scrolled into view and bound
        // before its names are read.
        val recycler = activity.findViewById<RecyclerView>(R.id.storeRecyclerView)
        // A row can stay on screen across several scroll steps and be read again; distinct keeps
        // the first time each name appears, so the result keeps the on-screen order.
        return (0 until recycler.adapter!!.itemCount).flatMap {
            recycler.scrollToPosition(it)
            idle()
            // Header and address-step texts are dropped, leaving only store names.
            texts(activity).filter { text -> text in names }
        }.distinct()
    }

    // The backend again on another port: the app's client follows
    private fun reseedStores(edit: (JsonObject) -> Unit) {
        reseed(edit)
        app.apiBaseUrl = server.baseUrl()
    }

    @Test
    fun listShowsTheStoresAndOpensTheOneTapped() {
        val list = openList()
        assertEquals(names, storesShown(list))
        tap(list, "Mahalo Poke Moema")
        val store = started(list, StoreActivity::class.java)
        // The tapped store goes both into the intent as a Store parcelable and into the app
        // settings as the current store.
        assertEquals("mahalo-poke-moema", store.getParcelableExtra<Store>("store")!!.encodedName)
        assertEquals("mahalo-poke-moema", AppSettings.default.storeEncoded)
    }

    @Test
    fun headerShowsTheBrandOnceItsValuesArrive() {
        // Child 0 of the recycler is the header row.
        val header = openList().findViewById<RecyclerView>(R.id.storeRecyclerView).getChildAt(0)
        assertTrue(texts(header).containsAll(listOf("Mahalo Poke", app.getString(R.string.nearest_store))))
    }

    @Test
    fun headerLoginButtonOpensTheAccountMenu() {
        openList().findViewById<View>(R.id.loginButton).performClick()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(listOf(app.getString(R.string.access_account)), texts(popup.contentView))
    }

    @Test
    fun storeCountServerMessageAndNetworkError() {
        // One store opens at once
        reseedStores {
            byName(it)
            // Removing index 1 until one element is left keeps only the first seeded store.
            it.getAsJsonArray("stores").run { while (size() > 1) remove(1) }
        }
        // With a single store the list opens it directly; started asserts that the next started
        // activity is StoreActivity.
        started(openList(), StoreActivity::class.java)

        // None: the error
        reseedStores { it.getAsJsonArray("stores").run { while (size() > 0) remove(0) } }
        // The whole screen shows nothing but the generic error.
        assertEquals(listOf(app.getString(R.string.generic_error)), texts(openList()))

        // A brand the server refuses: its message
        reseedStores { it.getAsJsonObject("brand").addProperty("encoded_name", "other-brand") }
        assertEquals(listOf("Marca não encontrada"), texts(openList()))

        // No answer: Retry loads the list once the server is back
        reseedStores { byName(it) }
        // The port is kept so the server can come back where the app's client still points.
        val port = URI(server.baseUrl()).port
        server.stop()
        val list = openList()
        assertTrue(texts(list).containsAll(listOf(app.getString(R.string.brand_info_error), app.getString(R.string.retry))))
        startServer(port = port)
        tap(list, app.getString(R.string.retry))
        // The item count minus the header and the address step leaves the three seeded stores.
        assertEquals(3, list.findViewById<RecyclerView>(R.id.storeRecyclerView).adapter!!.itemCount - 2)
    }

    @Test
    fun storesComeInPagesOf20() {
        reseedStores { seed ->
            val stores = seed.getAsJsonArray("stores")
            val first = stores[0].asJsonObject
            // Each copy gets its own id and encoded name, so 3 seeded plus 22 copies make 25
            // stores.
            for (i in 1..22) stores.add(first.deepCopy().apply {
                addProperty("id", 1000 + i)
                addProperty("encoded_name", "store-$i")
            })
        }
        val recycler = openList().findViewById<RecyclerView>(R.id.storeRecyclerView)
        // The header and the address step, then the stores
        assertEquals(22, recycler.adapter!!.itemCount)
        recycler.scrollToPosition(21)
        idle()
        // Scrolling to the last row loads the next page: 2 + 25 stores = 27.
        assertEquals(27, recycler.adapter!!.itemCount)
    }

    @Test
    fun nearestFirstWithTheDeviceLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val brand = app.webservices.brandInfo("mahalo-poke").toBlocking().single().data!!.brand
        // The intent carries the brand fetched above and no address, so the list works out the
        // order from the device location.
        val list = openList(IntentsFactory.createBrandWithAddressIntent(app, brand, null))
        // At Vila Madalena
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5530
            longitude = -46.6910
        })
        idle()
        // The first store read from top to bottom is the one nearest the simulated fix.
        assertEquals("Mahalo Poke Vila Madalena", storesShown(list).first())
    }

    @Test
    fun withoutPermissionTheListCanSkipTheLocation() {
        val brand = app.webservices.brandInfo("mahalo-poke").toBlocking().single().data!!.brand
        val list = openList(IntentsFactory.createBrandWithAddressIntent(app, brand, null))
        // Without the location permission the list asks to find the nearest store, naming the
        // brand.
        assertTrue(app.getString(R.string.find_nearest_store, "Mahalo Poke") in texts(list))
        tap(list, app.getString(R.string.not_now))
        // After "not now" the stores keep the seed's order.
        assertEquals(names, storesShown(list))
    }

    @Test
    fun theAddressPickedShowsTheStoresThatDeliverThere() {
        val list = openList()
        val recycler = list.findViewById<RecyclerView>(R.id.storeRecyclerView)
        // Scrolling down snaps the address step to the top
        recycler.scrollBy(0, 100)
        // Waits long enough for the snap scroll to settle before the address button is pressed.
        later()
        list.findViewById<View>(R.id.addressButton).performClick()
        idle()
        val picker = started(list, AddressActivity::class.java)
        val address = Address(street = "Rua Teodoro Sampaio", number = "800", neighborhood = "Pinheiros")
        // These are the stores the server reports for coordinates near the address, the same list
        // the picker screen would send back.
        val stores = app.webservices.brandInfo("mahalo-poke", 1, 20, true, "-23.5590", "-46.6820").toBlocking().single().data!!.brand!!.stores!!
        // ArrayList is Serializable; the cast picks the Serializable overload of putExtra for the
        // list.
        val result = Intent().putExtra("resultAddress", address).putExtra("resultStores", ArrayList(stores) as Serializable)
        // Delivers the result to the list as if the picker screen had finished with it.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, result)
        idle()
        val shown = texts(list)
        assertTrue(address.formattedAddress in shown)
        // At least one shown text ends with " •".
        assertTrue(shown.any { it.endsWith(" •") })
    }

    @Test
    fun lastUsedAddressOfTheUser() {
        logIn()
        val list = openList()
        tap(list, app.getString(R.string.inform_address))
        // The picker is cancelled with no data, yet the list then shows the signed-in user's last
        // used address.
        shadowOf(list).receiveResult(started(list, AddressActivity::class.java), Activity.RESULT_CANCELED, null)
        idle()
        // Matched by its start, since the shown line carries more of the address after the number.
        assertTrue(texts(list).any { it.startsWith("Rua Teodoro Sampaio, 800") })
    }
}
