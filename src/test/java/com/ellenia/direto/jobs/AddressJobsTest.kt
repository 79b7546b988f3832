/*
 * Robolectric tests of AddressActivity against the test server: its tabs find an address by
 * location, zip code, street or among the saved ones, and the second step takes the number and
 * complement. Confirming either starts StoreActivity with the serving store and the address or,
 * when the screen is opened for a result, returns both. page reads only the fragment in front,
 * while texts(screen) reads the whole screen, where errors such as generic_error are looked for.
 * server.stop() and reseed reach the error cases.
 */
package com.ellenia.direto.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.mahaloPoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Choosing the delivery address: by GPS, zip code, street or among the saved ones, then its number
 * and complement, which the server checks against the delivery areas.
 */
class AddressJobsTest : AppStartTest() {

    /**
     * The location service, whose Robolectric shadow enables GPS and feeds it locations.
     */
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    // What the tab in front shows
    private fun page(screen: AddressActivity): List<String> {
        // The adapter gives the fragment at the pager's current item, whose view holds the page's
        // texts.
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)
        return texts((pager.adapter as ViewPagerAdapter).getFragment(pager.currentItem).requireView())
    }

    /**
     * Sets the field's text directly; setText still runs any text watchers the field has.
     */
    private fun type(screen: Activity, field: Int, text: String) = screen.findViewById<EditText>(field).setText(text)

    private fun click(screen: Activity, id: Int) {
        // Clicks and then idles, so the work the click starts settles before the next step.
        screen.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Switches to the zip code tab by its upper-case title, types the zip code and searches.
     */
    private fun zipCode(screen: AddressActivity, zip: String) {
        tap(screen, app.getString(R.string.tab_zip_code).toUpperCase())
        type(screen, R.id.zip, zip)
        click(screen, R.id.zip_button)
    }

    @Test
    fun addressScreenHasFourTabsAndHandsTheAddressOn() {
        val screen = openAddressScreen()
        // The four tab titles show in upper case.
        val tabs = listOf(R.string.tab_my_location, R.string.tab_zip_code, R.string.tab_my_street, R.string.tab_my_addresses)
        assertTrue(texts(screen).containsAll(tabs.map { app.getString(it).toUpperCase() }))

        // Zip 05435-000 with number 42: confirming starts StoreActivity for mahalo-poke-pinheiros
        // with Rua Harmonia as its default address.
        zipCode(screen, "05435-000")
        type(screen, R.id.number, "42")
        click(screen, R.id.confirm_address_button)
        val store = started(screen, StoreActivity::class.java)
        assertEquals("mahalo-poke-pinheiros", store.getStringExtra("store_encoded"))
        assertEquals("Rua Harmonia", store.getParcelableExtra<Address>("param_default_address")!!.street)

        // Opened for a result: the address and the stores that deliver there
        val forResult = launch(AddressActivity::class.java, IntentsFactory.createAddressIntent(app))
        zipCode(forResult, "05435-000")
        type(forResult, R.id.number, "42")
        click(forResult, R.id.confirm_address_button)
        // Opened for a result, the screen gives RESULT_OK with the address under resultAddressKey
        // and the serving stores under resultStoresKey, instead of starting a store.
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).resultCode)
        val result = shadowOf(forResult).resultIntent
        assertEquals("42", result.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)!!.number)
        assertEquals(listOf("mahalo-poke-pinheiros"),
            result.getParcelableArrayListExtra<Store>(AddressParentFragment.resultStoresKey)!!.map { it.encodedName })

        // Served by Moema and Pinheiros: the nearest, Moema, opens
        val twoStores = openAddressScreen()
        zipCode(twoStores, "04029-000")
        type(twoStores, R.id.number, "2927")
        click(twoStores, R.id.confirm_address_button)
        // Only Moema's store is started, so one store opens even when two deliver.
        assertEquals("mahalo-poke-moema", started(twoStores, StoreActivity::class.java).getStringExtra("store_encoded"))
    }

    @Test
    fun addressFromGps() {
        // The GPS path needs the fine-location permission granted and the GPS provider enabled
        // before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = openAddressScreen()
        // A fix in Pinheiros: the page's first entry is the address found for it, and tapping it
        // opens the second step with the street.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5662
            longitude = -46.6882
        })
        idle()
        assertEquals("Rua dos Pinheiros - Pinheiros, São Paulo", page(screen).first())
        tap(screen, "Rua dos Pinheiros - Pinheiros, São Paulo")
        assertTrue("Rua dos Pinheiros" in page(screen))
    }

    @Test
    fun gpsErrors() {
        // Without the permission: the panel that asks to turn the GPS on, whose button asks for it
        val screen = openAddressScreen()
        // Without permission the page holds only the turn-on description and button, in that
        // order.
        assertEquals(listOf(app.getString(R.string.turn_on_gps_description), app.getString(R.string.turn_on_gps)), page(screen))

        tap(screen, app.getString(R.string.turn_on_gps))
        // Its button asks the activity for ACCESS_FINE_LOCATION.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(screen).lastRequestedPermission.requestedPermissions)

        // Nothing known around the user: the not-found panel, whose button leads to the zip code tab
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With the permission and provider now on, the same button asks for a location; a Location
        // with no coordinates set finds no address.
        tap(screen, app.getString(R.string.turn_on_gps))
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER))
        idle()
        assertTrue(page(screen).containsAll(listOf(app.getString(R.string.address_not_found_description), app.getString(R.string.address_not_found))))
        tap(screen, app.getString(R.string.address_not_found))
        // The not-found button moves the pager to item 1.
        assertEquals(1, screen.findViewById<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun addressFromZipCode() {
        val screen = openAddressScreen()
        zipCode(screen, "05422-000")
        assertTrue(page(screen).containsAll(listOf("Rua dos Pinheiros", "São Paulo", app.getString(R.string.confirm_address))))
    }

    @Test
    fun zipCodeErrors() {
        val screen = openAddressScreen()
        // An incomplete zip code and one the server doesn't know both show invalid_zip on the
        // page.
        zipCode(screen, "0542")
        assertTrue(app.getString(R.string.invalid_zip) in page(screen))
        // A zip code the server doesn't know
        zipCode(screen, "99999-999")
        assertTrue(app.getString(R.string.invalid_zip) in page(screen))
        // With the server stopped, a valid zip code brings generic_error on the screen.
        server.stop()
        zipCode(screen, "05422-000")
        assertTrue(app.getString(R.string.generic_error) in texts(screen))
    }

    @Test
    fun addressFromStreetSearch() {
        val screen = openAddressScreen()
        tap(screen, app.getString(R.string.tab_my_street).toUpperCase())
        type(screen, R.id.address, "harmonia")
        click(screen, R.id.address_button)
        // The results page lists the query, one match and a cancel button, in that order.
        assertEquals(listOf("harmonia", "Rua Harmonia - Vila Madalena, São Paulo", app.getString(R.string.cancel)), page(screen))
        tap(screen, "Rua Harmonia - Vila Madalena, São Paulo")
        assertTrue("Rua Harmonia" in page(screen))
    }

    @Test
    fun streetSearchErrors() {
        val screen = openAddressScreen()
        tap(screen, app.getString(R.string.tab_my_street).toUpperCase())
        // A street of blanks counts as none, so invalid_street shows.
        type(screen, R.id.address, "  ")
        click(screen, R.id.address_button)
        assertTrue(app.getString(R.string.invalid_street) in page(screen))
        type(screen, R.id.address, "rua inexistente")
        click(screen, R.id.address_button)
        // A query that matches nothing gives no_address_found.
        assertTrue(app.getString(R.string.no_address_found) in texts(screen))
        later()
        // No answer (an answer seen before would come from the cache)
        server.stop()
        type(screen, R.id.address, "teodoro")
        click(screen, R.id.address_button)
        assertTrue(app.getString(R.string.generic_network_error) in texts(screen))
    }

    @Test
    fun secondStepSendsTheAddressToTheServer() {
        // Signed in, the confirmed address is saved to the account, which viableAddressesBrand
        // then returns with its number and complement.
        logIn()
        val screen = openAddressScreen()
        zipCode(screen, "05422-000")
        type(screen, R.id.number, "100")
        type(screen, R.id.complement, "fundos")
        click(screen, R.id.confirm_address_button)
        val saved = app.webservices.viableAddressesBrand("mahalo-poke", "", null, null).toBlocking().single().data!!.addresses
        assertTrue(saved.any { it.street == "Rua dos Pinheiros" && it.number == "100" && it.complement == "fundos" })
    }

    @Test
    fun pinMovedOnTheMapIsKept() {
        val screen = openAddressScreen()
        zipCode(screen, "05422-000")
        // The map (it needs Play services) answers with the pin moved; the address is checked again
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)
        // The second step is a child fragment of the page in front, in second_step_container.
        val secondStep = (pager.adapter as ViewPagerAdapter).getFragment(pager.currentItem).childFragmentManager
            .findFragmentById(R.id.second_step_container) as AddressSecondStepFragment
        // The map's answer is the address copied with a number and moved coordinates, passed to
        // onActivityResult with request code 2; idle lets the check against the server run.
        val pin = secondStep.mAddress!!.copy(number = "100", latitude = "-23.5630", longitude = "-46.6880")
        secondStep.onActivityResult(2, Activity.RESULT_OK, Intent().putExtra("address", pin))
        idle()
        val address = started(screen, StoreActivity::class.java).getParcelableExtra<Address>("param_default_address")!!
        // The store opens with the pin's coordinates, not those found for the zip code.
        assertEquals(listOf("-23.5630", "-46.6880"), listOf(address.latitude, address.longitude))
    }

    @Test
    fun secondStepErrors() {
        val screen = openAddressScreen()
        zipCode(screen, "05422-000")
        click(screen, R.id.confirm_address_button)
        // Confirming without a number shows invalid_number.
        assertTrue(app.getString(R.string.invalid_number) in page(screen))

        // A zip code that names no street asks for the street and neighborhood too
        tap(screen, app.getString(R.string.cancel))
        zipCode(screen, "08010-000")
        type(screen, R.id.number, "5")
        click(screen, R.id.confirm_address_button)
        assertTrue(page(screen).containsAll(listOf(app.getString(R.string.invalid_street), app.getString(R.string.invalid_neighborhood))))

        // Outside every delivery area
        tap(screen, app.getString(R.string.cancel))
        zipCode(screen, "13010-000")
        type(screen, R.id.number, "5")
        click(screen, R.id.confirm_address_button)
        // No store delivers to this address: generic_error shows and no activity starts.
        assertTrue(app.getString(R.string.generic_error) in texts(screen))
        assertTrue(shadowOf(screen).nextStartedActivity == null)
    }

    @Test
    fun savedAddresses() {
        logIn()
        val screen = openAddressScreen()
        // Signed in, the page in front lists only the saved address Casa.
        assertEquals(listOf("Casa"), page(screen))
        tap(screen, "Casa")
        // The server sets it again and names the store that serves it, which opens on it
        val store = started(screen, StoreActivity::class.java)
        assertEquals("mahalo-poke-pinheiros", store.getStringExtra("store_encoded"))
        // The store receives the saved address with its id, 1.
        assertEquals(1L, store.getParcelableExtra<Address>("param_default_address")!!.id)

        // Pinheiros stops delivering meanwhile: no store serves it
        reseed { it.getAsJsonArray("stores")[0].asJsonObject.addProperty("delivery_status", 0) }
        // After reseeding, apiBaseUrl points at the server's base URL again before the next tap.
        app.apiBaseUrl = server.baseUrl()
        tap(screen, "Casa")
        assertTrue(app.getString(R.string.generic_error) in texts(screen))
        // No store serves Casa now, so generic_error shows and no activity starts.
        assertTrue(shadowOf(screen).nextStartedActivity == null)
    }

    @Test
    fun savedAddressesAskToLogIn() {
        val screen = openAddressScreen()
        tap(screen, app.getString(R.string.tab_my_addresses).toUpperCase())
        // Signed out, the saved-addresses tab holds only a prompt and a log-in button, which
        // starts LoginActivity.
        assertEquals(listOf(app.getString(R.string.log_in_to_see_your_addresses), app.getString(R.string.log_in)), page(screen))
        tap(screen, app.getString(R.string.log_in))
        started(screen, LoginActivity::class.java)
    }
}
