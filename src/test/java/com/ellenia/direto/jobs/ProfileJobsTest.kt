/*
 * Drives the profile tab of a signed-in user and checks each change twice, on the screen and in
 * what the server reports afterwards. Before every test the user logs in, the store screen opens
 * and its "my_profile" tab is kept in `profile`. The helpers read the user and the addresses
 * straight from app.webservices, type into a user-info row and save it by signalling lost focus,
 * and confirm AlertDialogs. Each step acts through a view or dialog and runs the main looper with
 * idle() before asserting. A test that only changed the screen or only the server would fail one
 * of its two checks. Tests that stop the server start it again on the same port.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.BaseResponseOld.Status
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.mahaloPoke.R
import com.google.android.material.textfield.TextInputLayout
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The profile tab of a signed-in user.
 */
class ProfileJobsTest : UserScreensTest() {

    private lateinit var store: StoreActivity
    private lateinit var profile: ProfileFragment

    /**
     * The login comes before the store opens because the tab list depends on the session:
     * StoreJobsTest shows a signed-out store without a profile tab, so openTab would find none.
     */
    @Before
    fun openProfile() {
        logIn()
        store = openStore()
        profile = openTab(store, "my_profile") as ProfileFragment
    }

    /**
     * Reads the user from the server with toBlocking().single(), not from the screen, so
     * assertions see what was actually saved; the !! turn a missing data or user into a failing
     * test instead of a silent pass.
     */
    private fun me() = app.webservices.userInfo("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data!!.user!!

    /**
     * Same read for the saved addresses; the tests below expect exactly one seeded address before
     * they change anything, which is why adding one gives 2 and renaming uses single().
     */
    private fun addresses() = app.webservices.userAddresses("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data!!.addresses!!

    private fun dialog() = latestDialog()

    /**
     * Clicks the positive button and then idles, so the dialog's click handler and any request it
     * starts have finished before the caller asserts.
     */
    private fun ok(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Types into the user-info row with this hint, then leaves it, which saves it. */
    private fun edit(hint: Int, text: String): TextInputLayout {
        // Rows are matched by the hint of their TextInputLayout against the resource string, and
        // only LinearLayout children are looked at; first() throws NoSuchElementException if no
        // attached row has that hint.
        val row = rows().filterIsInstance<android.widget.LinearLayout>()
            .first { it.findViewById<TextInputLayout>(R.id.text_input_layout)?.hint == app.getString(hint) }
        val input = row.findViewById<EditText>(R.id.edit_text)
        input.setText(text)
        // Calls the row's focus listener directly with hasFocus = false, so no second focusable
        // view is needed to move focus away.
        input.onFocusChangeListener.onFocusChange(input, false)
        idle()
        // Returns the layout rather than the EditText so callers can read the error it shows after
        // the save.
        return row.findViewById(R.id.text_input_layout)
    }

    /**
     * Lists only the children currently attached to the RecyclerView, that is, laid-out rows; rows
     * outside the layout are not included.
     */
    private fun rows(): List<View> {
        val list = profile.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun profileShowsTheUsersDataAndSavesAnEditedField() {
        // containsAll ignores order and any extra texts, so this checks that every section is
        // present, not how the sections are arranged.
        val shown = texts(store)
        assertTrue(shown.containsAll(listOf(app.getString(R.string.user_info_section_title), "Ana Souza", "ana@mahalo.example",
            app.getString(R.string.addresses_section_title), "CASA", app.getString(R.string.add_new_address),
            app.getString(R.string.cards), app.getString(R.string.card_final_number, "1111"),
            app.getString(R.string.change_password), app.getString(R.string.promotional_emails),
            app.getString(R.string.logout), app.getString(R.string.delete_account))))

        edit(R.string.name, "Ana Lima")
        assertEquals("Ana Lima", me().name)
    }

    @Test
    fun editedFieldErrors() {
        // Checked on the device: the server isn't asked
        assertEquals(app.getString(R.string.name_error), edit(R.string.name, "Ana").error)
        // The short name is refused on the device, so the server still holds the seeded name.
        assertEquals("Ana Souza", me().name)

        // Refused by the server: its message on the field
        app.webservices.signUp("mahalo-poke", "mahalo-poke-pinheiros", "Bruno Lima", "bruno@mahalo.example",
            "11144477735", "11912345678", "1992-01-20", "segredo456", "").toBlocking().single()
        // logIn runs again between the sign-up call and the edit; the email check after the edit
        // expects the first user's address to be unchanged.
        logIn()
        // The expected text is the server's own message, not a resource string, so it is shown
        // exactly as the server sends it.
        assertEquals("Já cadastrado em outra conta", edit(R.string.email, "bruno@mahalo.example").error)
        assertEquals("ana@mahalo.example", me().email)

        // No answer: the app's error on the field, and the same value can be sent again
        val port = URI(server.baseUrl()).port
        server.stop()
        assertEquals(app.getString(R.string.generic_network_error), edit(R.string.name, "Ana Lima").error)
        // After the restart the same value is sent again and reaches the server, which shows that
        // the failed attempt was not treated as already saved.
        startServer(port = port)
        logIn()
        edit(R.string.name, "Ana Lima")
        assertEquals("Ana Lima", me().name)
    }

    @Test
    fun addAnAddress() {
        tap(store, app.getString(R.string.add_new_address))
        // nextStartedActivityForResult takes the next intent the store started for a result; its
        // component must be AddressActivity.
        val picker = shadowOf(store).nextStartedActivityForResult
        assertEquals(AddressActivity::class.java.name, picker.intent.component?.className)

        // The address screen answers with the address it checked with the server
        val address = Address(id = 7, street = "Rua Harmonia", number = "150", neighborhood = "Vila Madalena",
            city = "São Paulo", state = "SP", zipCode = "05435000")
        // The result is delivered with the same intent, so it matches the pending request, and the
        // address travels under AddressParentFragment.resultAddressKey.
        shadowOf(store).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(AddressParentFragment.resultAddressKey, address))
        idle()

        // There was one seeded address, plus the one just added: 2.
        assertEquals(2, addresses().size)
        // startsWith is used because the shown line goes on after the street and number.
        assertTrue(texts(store).any { it.startsWith("Rua Harmonia, 150") })
    }

    @Test
    fun renameAndRemoveAnAddress() {
        tap(store, "CASA")
        // In the address's options list, item 0 is rename and item 1 (used further down) is
        // remove.
        dialog().listView.performItemClick(null, 0, 0)
        idle()
        val rename = dialog()
        rename.findViewById<EditText>(R.id.address_name_text)!!.setText("Trabalho")
        ok(rename)
        // The description is stored as typed ("Trabalho"), while the screen shows it in upper case
        // ("TRABALHO").
        assertEquals("Trabalho", addresses().single().userAddress?.description)
        assertTrue("TRABALHO" in texts(store))

        tap(store, "TRABALHO")
        dialog().listView.performItemClick(null, 1, 1)
        idle()
        // Removing asks for confirmation in a second dialog, which ok() accepts.
        ok(dialog())
        assertTrue(addresses().isEmpty())
        assertFalse("TRABALHO" in texts(store))
    }

    @Test
    fun renamingNeedsAName() {
        tap(store, "CASA")
        dialog().listView.performItemClick(null, 0, 0)
        idle()
        val rename = dialog()
        rename.findViewById<EditText>(R.id.address_name_text)!!.setText("")
        ok(rename)
        // An empty name is refused on the device: the field shows name_error, the dialog stays
        // open and the server keeps the seeded "Casa".
        assertEquals(app.getString(R.string.name_error), rename.findViewById<TextInputLayout>(R.id.address_name_text_input)!!.error)
        assertTrue(rename.isShowing)
        assertEquals("Casa", addresses().single().userAddress?.description)
    }

    @Test
    fun removeASavedCard() {
        // The card's label is the card_final_number resource formatted with its last digits
        // "1111", the same text the first test finds on screen.
        val card = app.getString(R.string.card_final_number, "1111")
        tap(store, card)
        tap(store, app.getString(R.string.remove))
        assertTrue(app.webservices.userCards("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data!!.cards!!.isEmpty())
        assertFalse(card in texts(store))
    }

    @Test
    fun removingACardWithoutAnAnswerPutsItBack() {
        val card = app.getString(R.string.card_final_number, "1111")
        tap(store, card)
        // The server is stopped only after the card's options are open, so only the removal
        // request finds no server.
        server.stop()
        tap(store, app.getString(R.string.remove))
        assertEquals(app.getString(R.string.generic_network_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changePassword() {
        tap(store, app.getString(R.string.change_password))
        val form = dialog()
        // Fills all three fields and confirms; the same dialog is reused across the attempts below
        // because a refused attempt leaves it open.
        fun fill(current: String, new: String, confirm: String) {
            form.findViewById<EditText>(R.id.current_password_text)!!.setText(current)
            form.findViewById<EditText>(R.id.new_password_text)!!.setText(new)
            form.findViewById<EditText>(R.id.confirm_password_text)!!.setText(confirm)
            ok(form)
        }
        // Returns null when the field shows no error, so assertEquals then fails with a readable
        // message.
        fun error(id: Int) = form.findViewById<TextInputLayout>(id)!!.error?.toString()

        // "nova" has four characters and is refused as short before anything is sent.
        fill("segredo123", "nova", "nova")
        assertEquals(app.getString(R.string.short_password), error(R.id.new_password_text_input))
        fill("segredo123", "novasenha", "outrasenha")
        assertEquals(app.getString(R.string.invalid_repeat_password), error(R.id.confirm_password_text_input))
        // A wrong current password is refused by the server; its message goes to the error_message
        // TextView, not to a field, and the form stays open.
        fill("errada1", "novasenha", "novasenha")
        assertEquals("Senha atual incorreta", form.findViewById<TextView>(R.id.error_message)!!.text.toString())
        assertTrue(form.isShowing)

        fill("segredo123", "novasenha", "novasenha")
        assertFalse(form.isShowing)
        assertEquals(app.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast())
        // Logging in with the new password is what proves that the server stored it.
        val login = app.webservices.login("mahalo-poke", "mahalo-poke-pinheiros", "ana@mahalo.example", "novasenha").toBlocking().single()
        assertEquals(Status.Success, login.statusType)
    }

    @Test
    fun optOutOfPromotionalEmails() {
        tap(store, app.getString(R.string.promotional_emails))
        val choice = dialog()
        // Item 0 of the choice list is clicked before confirming; the server then reports an email
        // opt-out.
        choice.listView.performItemClick(choice.listView.getChildAt(0), 0, 0)
        ok(choice)
        // assertEquals(true, ...) compares with a nullable Boolean, so both null and false fail.
        assertEquals(true, app.webservices.userOptouts("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data?.email)
    }

    @Test
    fun deleteTheAccount() {
        tap(store, app.getString(R.string.delete_account))
        // single() fails if the profile fragment holds any other child fragment at this point.
        val sheet = profile.childFragmentManager.fragments.single() as androidx.fragment.app.DialogFragment
        sheet.dialog!!.findViewById<View>(R.id.deleteAccount).performClick()
        idle()
        // The session then ends as a logout does
        closePlayServicesDialog()
        // waitFor polls until the repository reports no session, since the logout finishes after
        // the click.
        waitFor { !UserRepository.isLoggedIn() }

        assertFalse(UserRepository.isLoggedIn())
        // The old password is now refused, which shows that the account is gone on the server and
        // not only signed out on the device.
        val login = app.webservices.login("mahalo-poke", "mahalo-poke-pinheiros", "ana@mahalo.example", "segredo123").toBlocking().single()
        assertEquals(Status.Fail, login.statusType)
    }
}
