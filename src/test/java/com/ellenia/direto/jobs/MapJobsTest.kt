/*
 * Tests the map screens that DeliveryActivity hosts from IntentsFactory intents. It covers
 * confirming a pin nobody moved, and loading a store's delivery areas for both a known and an
 * unknown store.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The map screens, as far as they run here: Google Maps never gets ready under Robolectric, so
 * nothing is drawn and the pin can't be dragged.
 */
class MapJobsTest : AppStartTest() {

    @Test
    fun pinOnTheMapAsksBeforeKeepingAnUntouchedPosition() {
        // Given coordinates, the pin starts there; since it can't move, the address returned must
        // equal this one.
        val address = Address(street = "Rua Harmonia", number = "42", latitude = "-23.5546", longitude = "-46.6897")
        val screen = launch(DeliveryActivity::class.java, IntentsFactory.createAddressMapIntent(app, address))
        tap(screen, app.getString(R.string.confirm_location))
        // The cast fails the test if the newest dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.you_havent_touched_the_map), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The positive button keeps the position: the screen ends with RESULT_OK and puts the
        // address under "address".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(address, shadowOf(screen).resultIntent.getParcelableExtra<Address>("address"))
    }

    @Test
    fun deliveryAreasOfTheStore() {
        val screen = launch(DeliveryActivity::class.java, IntentsFactory.createDeliveryFeesMapIntent(app))
        assertTrue(app.getString(R.string.delivery_areas) in texts(screen))
        // The areas came and wait for the map to be drawn
        val fragment = screen.supportFragmentManager.findFragmentById(android.R.id.content) as DeliveryFeesMapFragment
        assertNotNull(fragment.onMapReadyAction)
        // No toast means the area request did not fail.
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        // A store the server doesn't know
        AppSettings.default.storeEncoded = "mahalo-poke-centro"
        launch(DeliveryActivity::class.java, IntentsFactory.createDeliveryFeesMapIntent(app))
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
    }
}
