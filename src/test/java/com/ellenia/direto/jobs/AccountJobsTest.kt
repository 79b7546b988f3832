/*
 * Robolectric tests of signing in, signing up, password reset, the second sign-up step of a
 * Facebook account, filling missing account data and logging out. They go through the store
 * screen's authentication tab and through LoginActivity launched with IntentsFactory intents,
 * against the test server, whose data reseed changes before the screens open. Calling
 * server.stop() makes later requests go unanswered, to reach the error paths. Facebook's login is
 * answered by handing a token result to the screen that started FacebookActivity, and success is
 * read from UserRepository.isLoggedIn, the screen's result code and the store's navigation items.
 */
package com.ellenia.direto.jobs

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.text.Spanned
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.LoginActivityDelegate
import com.ellenia.mahaloPoke.R
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Signing in and up, from the store's sign-in tab and from the sign-in screen that other
 * screens open.
 */
class AccountJobsTest : UserScreensTest() {

    /**
     * Opens the store on its authentication tab and returns the store activity with that tab's
     * LoginFragment; signUpPage does the same for SignUpFragment, the tab's other page.
     */
    private fun loginPage(): Pair<android.app.Activity, LoginFragment> {
        val store = openStore()
        openTab(store, "authentication")
        return store to fragment(store, LoginFragment::class.java)
    }

    private fun signUpPage(): Pair<android.app.Activity, SignUpFragment> {
        val store = openStore()
        openTab(store, "authentication")
        return store to fragment(store, SignUpFragment::class.java)
    }

    /**
     * The error text of a TextInputLayout in the fragment's view, or null when none shows; tests
     * use null to check that a field passed.
     */
    private fun error(fragment: androidx.fragment.app.Fragment, wrapper: Int) =
        fragment.requireView().findViewById<TextInputLayout>(wrapper).error?.toString()

    /** The seed's user has signed in with Facebook before: the token names her account. */
    private fun linkFacebook() = reseed { it.getAsJsonArray("users")[0].asJsonObject.addProperty("facebook_token", "fb-ana") }

    /**
     * Facebook's login screen, opened by the Facebook button, answers with an access token, handed
     * back to the screen that asked as the SDK's screen hands it.
     */
    private fun facebookAnswers(screen: Activity, token: String) {
        val asked = started(screen, FacebookActivity::class.java)
        // The request sits under the extra key the SDK's login fragment reads; it stays a
        // Parcelable because its own class is needed for the method lookup below.
        val request = asked.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // A token for the app's Facebook id with a fixed user id and the public_profile and email
        // permissions, the remaining arguments left null.
        val accessToken = AccessToken(token, FacebookSdk.getApplicationId(), "fb-user", listOf("public_profile", "email"),
            null, null, AccessTokenSource.WEB_VIEW, null, null, null)
        // The token-result factory of LoginClient.Result is looked up by name with the request's
        // class and AccessToken as parameter types, made accessible, and invoked statically with
        // null as receiver.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
        // The result goes back to the screen as a RESULT_OK activity result under the key the SDK
        // reads, then idle lets the login finish.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        idle()
    }

    @Test
    fun signInScreenShowsBothPagesAndOpensOnTheAskedOne() {
        // The short intent (the cart's) opens on sign-up; the sign-in tab of the store likewise
        val screen = launch(LoginActivity::class.java, IntentsFactory.createLoginIntent(app, "cart"))
        // Both page titles show in upper case.
        assertTrue(texts(screen).containsAll(listOf(app.getString(R.string.already_have_account).uppercase(), app.getString(R.string.sign_up).uppercase())))
        assertEquals(1, screen.findViewById<ViewPager>(R.id.viewpager).currentItem)

        // With the two extra false arguments the same screen opens on page 0 instead.
        val onLogin = launch(LoginActivity::class.java, IntentsFactory.createLoginIntent(app, "address", false, false))
        assertEquals(0, onLogin.findViewById<ViewPager>(R.id.viewpager).currentItem)
        // Up leaves the stand-alone screen
        val toolbar = onLogin.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        // The toolbar's only ImageButton is its up button, and clicking it must finish the
        // activity.
        assertTrue(onLogin.isFinishing)
    }

    @Test
    fun logInWithEmailAndPassword() {
        val (store, login) = loginPage()
        // The e-mail is typed with capitals and still signs the seed user in, so its case does not
        // matter.
        login.type(R.id.email, "Ana@Mahalo.example")
        login.type(R.id.password, "segredo123")
        login.click(R.id.login_button)

        assertTrue(UserRepository.isLoggedIn())
        assertEquals("Ana Souza", UserRepository().userLiveData().current()?.name)
        // The store's tabs are now the signed-in user's
        val parent = fragment(store, StoreParentFragment::class.java)
        // Once signed in, the authentication tab's index is -1 while my_profile has a real index,
        // so the store shows the signed-in tabs.
        assertEquals(-1, parent.navigationItems.getValue("authentication").index)
        assertTrue(parent.navigationItems.getValue("my_profile").index >= 0)
    }

    @Test
    fun logInFromTheSignInScreenGivesItsResult() {
        // The Facebook half of this test needs the seed user linked to the fb-ana token before any
        // screen opens.
        linkFacebook()
        // The store screen it is opened from has loaded the store
        StoreRepository().loadStore("mahalo-poke") {}
        // Opened with false, false, the screen ends with RESULT_OK and finishes once the user
        // signs in.
        val screen = launch(LoginActivity::class.java, IntentsFactory.createLoginIntent(app, "cart", false, false))
        val login = fragment(screen, LoginFragment::class.java)
        login.type(R.id.email, "ana@mahalo.example")
        login.type(R.id.password, "segredo123")
        login.click(R.id.login_button)

        assertTrue(UserRepository.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)

        // Through Facebook likewise
        val again = launch(LoginActivity::class.java, IntentsFactory.createLoginIntent(app, "cart", false, false))
        fragment(again, LoginFragment::class.java).click(R.id.facebook_login_button)
        // A second screen signs in through its Facebook button and must likewise give RESULT_OK
        // and finish.
        facebookAnswers(again, "fb-ana")
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertTrue(again.isFinishing)
    }

    @Test
    fun logInErrors() {
        val (store, login) = loginPage()
        // Both fields fail: the e-mail has no domain and the password has three characters, so
        // each wrapper shows its own message.
        login.type(R.id.email, "ana@")
        login.type(R.id.password, "123")
        login.click(R.id.login_button)
        assertEquals(app.getString(R.string.invalid_email), error(login, R.id.email_wrapper))
        assertEquals(app.getString(R.string.short_password), error(login, R.id.password_wrapper))

        // Valid fields lose their errors; the server refuses a wrong password
        login.type(R.id.email, "ana@mahalo.example")
        login.type(R.id.password, "errada1")
        // The form passes its checks but the server refuses the password, so log_in_failed shows
        // on the store screen and no one is signed in.
        login.click(R.id.login_button)
        assertNull(error(login, R.id.email_wrapper))
        assertNull(error(login, R.id.password_wrapper))
        assertTrue(app.getString(R.string.log_in_failed) in texts(store))
        assertFalse(UserRepository.isLoggedIn())

        // No answer: the network error, and the form can be sent again
        later()
        // With the server stopped the same click gets no answer; the network error shows and the
        // login button is enabled again so the form can be sent once more.
        server.stop()
        login.click(R.id.login_button)
        assertTrue(app.getString(R.string.generic_network_error) in texts(store))
        assertTrue(login.requireView().findViewById<Button>(R.id.login_button).isEnabled)
    }

    @Test
    fun emailSuggestionReplacesTheTypedEmail() {
        val (_, login) = loginPage()
        // For a misspelt domain the e-mail wrapper's error carries a suggestion; tapping it puts
        // gmail.com in the field, and the sign-up page does the same for hotmail.com.
        login.type(R.id.email, "ana@gmial.com")
        tapLink(login.requireView().findViewById<TextInputLayout>(R.id.email_wrapper).error)
        assertEquals("ana@gmail.com", login.requireView().findViewById<EditText>(R.id.email).text.toString())

        val signUp = fragment(login.requireActivity(), SignUpFragment::class.java)
        signUp.type(R.id.email, "bia@hotmial.com")
        tapLink(signUp.requireView().findViewById<TextInputLayout>(R.id.email_wrapper).error)
        assertEquals("bia@hotmail.com", signUp.requireView().findViewById<EditText>(R.id.email).text.toString())
    }

    private fun tapLink(text: CharSequence?) {
        // The text must be Spanned with exactly one ClickableSpan, or single() fails the test; the
        // span is clicked with a new View, then idle lets its work finish.
        val spans = (text as Spanned).getSpans(0, text.length, android.text.style.ClickableSpan::class.java)
        spans.single().onClick(android.view.View(app))
        idle()
    }

    @Test
    fun resetPasswordByEmailOrDocument() {
        val (store, login) = loginPage()
        login.type(R.id.email, "ana@mahalo.example")
        login.click(R.id.tv_reset_password)
        // The reset dialog opens with the login form's e-mail already filled in; its positive
        // button sends the request.
        val dialog = latestDialog()
        assertEquals("ana@mahalo.example", dialog.findViewById<EditText>(R.id.email)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(app.getString(R.string.reset_password_sent) in texts(store))

        // An e-mail the server doesn't know: its message
        later()
        login.click(R.id.tv_reset_password)
        val again = latestDialog()
        // For an e-mail the server doesn't know, its own Portuguese message is what the store
        // screen shows.
        again.findViewById<EditText>(R.id.email)!!.setText("nobody@mahalo.example")
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue("Não encontramos este cadastro" in texts(store))
    }

    /**
     * Fills every sign-up field with values that pass, only the e-mail and document varying: the
     * birthday as day/month/year and both passwords equal.
     */
    private fun fillSignUp(signUp: SignUpFragment, email: String, document: String) {
        signUp.type(R.id.name, "Bruno Lima")
        signUp.type(R.id.document, document)
        signUp.type(R.id.email, email)
        signUp.type(R.id.telephone, "11912345678")
        signUp.type(R.id.birthday, "20/01/1992")
        signUp.type(R.id.password, "segredo456")
        signUp.type(R.id.repeat_password, "segredo456")
    }

    @Test
    fun signUp() {
        val (store, signUp) = signUpPage()
        fillSignUp(signUp, "bruno@mahalo.example", "11144477735")
        signUp.click(R.id.sign_up_button)

        assertTrue(UserRepository.isLoggedIn())
        assertEquals(-1, fragment(store, StoreParentFragment::class.java).navigationItems.getValue("authentication").index)
        // Signing in through the web service with the new password shows the account exists, and
        // the birthday typed as 20/01/1992 comes back as 1992-01-20.
        val login = app.webservices.login("mahalo-poke", "mahalo-poke-pinheiros", "bruno@mahalo.example", "segredo456").toBlocking().single()
        assertEquals("1992-01-20", login.data?.user?.birthday)
    }

    @Test
    fun signUpErrors() {
        // A store with terms: they must be accepted, and their text opens them
        val termsUrl = "${server.baseUrl()}terms"
        // Setting legal_terms_url on the store makes the terms checkbox required and the terms
        // text a link.
        reseed { it.getAsJsonArray("stores")[0].asJsonObject.addProperty("legal_terms_url", termsUrl) }
        val (store, signUp) = signUpPage()
        // Clicking with every field empty shows all seven validation messages at once, the terms
        // one set on the checkbox.
        signUp.click(R.id.sign_up_button)
        assertEquals(app.getString(R.string.invalid_name), error(signUp, R.id.name_wrapper))
        assertEquals(app.getString(R.string.invalid_document), error(signUp, R.id.document_wrapper))
        assertEquals(app.getString(R.string.invalid_email), error(signUp, R.id.email_wrapper))
        assertEquals(app.getString(R.string.invalid_telephone), error(signUp, R.id.telephone_wrapper))
        assertEquals(app.getString(R.string.invalid_birthday), error(signUp, R.id.birthday_wrapper))
        assertEquals(app.getString(R.string.short_password), error(signUp, R.id.password_wrapper))
        assertEquals(app.getString(R.string.you_need_to_accept_the_terms), signUp.requireView().findViewById<CheckBox>(R.id.terms_checkbox).error)

        val terms = signUp.requireView().findViewById<android.widget.TextView>(R.id.terms)
        tapLink(terms.text)
        // Tapping the terms link starts a DeliveryActivity with the terms address as its url
        // extra.
        val page = started(store, DeliveryActivity::class.java)
        assertEquals(termsUrl, page.getStringExtra("url"))

        // E-mail and document of another account: their errors and their password recovery
        fillSignUp(signUp, "ana@mahalo.example", "11144477735")
        // With the terms accepted the form reaches the server, which refuses the seed user's
        // e-mail with duplicate_email; the e-mail reset button then sends a reset reported in a
        // toast.
        signUp.requireView().findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true
        signUp.click(R.id.sign_up_button)
        assertEquals(app.getString(R.string.duplicate_email), error(signUp, R.id.email_wrapper))
        signUp.click(R.id.reset_password_with_email)
        assertEquals(app.getString(R.string.reset_password_sent), ShadowToast.getTextOfLatestToast())

        // A new e-mail with a document the server already has gives duplicate_document and shows
        // the reset-by-document button.
        fillSignUp(signUp, "carla@mahalo.example", "52998224725")
        signUp.click(R.id.sign_up_button)
        assertEquals(app.getString(R.string.duplicate_document), error(signUp, R.id.document_wrapper))
        assertTrue(signUp.requireView().findViewById<Button>(R.id.reset_password_with_document).isShown)
        // The toast of the e-mail reset is cleared, so the next assertion sees only the document
        // reset's toast.
        ShadowToast.reset()
        signUp.click(R.id.reset_password_with_document)
        assertEquals(app.getString(R.string.reset_password_sent), ShadowToast.getTextOfLatestToast())
        assertFalse(UserRepository.isLoggedIn())
    }

    /** A Facebook account the server doesn't have complete data for. */
    private fun facebookUser(token: String): User {
        val params = JsonObject().apply { addProperty("brand_encoded", "mahalo-poke") }
        // Calls the Facebook login web service directly; the test expects a fail status and the
        // partial user that opens the second step.
        val response = app.webservices.facebookLogin(token, "test", params).toBlocking().single()
        assertEquals("fail", response.data?.status)
        return response.data!!.user!!
    }

    @Test
    fun secondStepCompletesASocialAccount() {
        // A Facebook account the server lacks data for, from the store's sign-in tab
        val (store, login) = loginPage()
        login.click(R.id.facebook_login_button)
        // The server lacks fb-bruno's data, so no one is signed in and the store starts a
        // DeliveryActivity for the second step.
        facebookAnswers(store, "fb-bruno")
        assertFalse(UserRepository.isLoggedIn())
        val asked = started(store, DeliveryActivity::class.java)
        // The intent the store started is launched here as an activity of its own.
        val screen = launch(DeliveryActivity::class.java, asked)
        val step = fragment(screen, SignUpSecondStepFragment::class.java)
        // Finishing with the fields empty shows invalid_email on the e-mail wrapper.
        step.click(R.id.finishButton)
        assertEquals(app.getString(R.string.invalid_email), error(step, R.id.email_wrapper))

        step.type(R.id.email, "bruno@mahalo.example")
        step.type(R.id.telephone, "11912345678")
        step.type(R.id.document, "11144477735")
        step.type(R.id.birthday, "20/01/1992")
        // With e-mail, telephone, document and birthday filled in, finishing signs the user in,
        // sets RESULT_OK and closes the screen.
        step.click(R.id.finishButton)

        assertTrue(UserRepository.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        // Its answer ends the login: the store's tabs are the signed-in user's
        shadowOf(store).receiveResult(asked, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        assertEquals(-1, fragment(store, StoreParentFragment::class.java).navigationItems.getValue("authentication").index)
        // A later Facebook login with the same token now succeeds, so the second step stored the
        // account's data.
        val again = app.webservices.facebookLogin("fb-bruno", "test", JsonObject()).toBlocking().single()
        assertEquals("success", again.data?.status)
    }

    @Test
    fun fillMissingDataBeforeOnlinePayment() {
        // The form for missing data needs a signed-in user, whose account it shows.
        logIn()
        val screen = launch(DeliveryActivity::class.java,
            IntentsFactory.createFillAdditionalUserInfoIntent(app, listOf(MissingField("telephone"))))
        val form = fragment(screen, FillAdditionalUserInfoFragment::class.java)
        // The account as the server has it; the missing field stays editable
        assertEquals("ana@mahalo.example", form.requireView().findViewById<EditText>(R.id.email).text.toString())
        // telephone is the missing field named in the intent, so it must be editable.
        assertTrue(form.requireView().findViewById<EditText>(R.id.telephone).isEnabled)

        form.type(R.id.telephone, "11955554444")
        form.click(R.id.finishButton)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The server's user info now holds the new phone.
        val me = app.webservices.userInfo("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single()
        assertEquals("11955554444", me.data?.user?.phone)
    }

    @Test
    fun secondStepErrors() {
        // fb-carla's partial user opens the second step directly through IntentsFactory.
        val user = facebookUser("fb-carla")
        val screen = launch(DeliveryActivity::class.java, IntentsFactory.createSignUpSecondStepIntent(app, user))
        val step = fragment(screen, SignUpSecondStepFragment::class.java)
        step.type(R.id.email, "ana@mahalo.example")
        step.type(R.id.telephone, "11912345678")
        step.type(R.id.document, "11144477735")
        step.type(R.id.birthday, "20/01/1992")
        step.click(R.id.finishButton)
        // The seed user's e-mail is refused with duplicate_email on the e-mail wrapper.
        assertEquals(app.getString(R.string.duplicate_email), error(step, R.id.email_wrapper))

        // With the server stopped the next click shows generic_error and the screen stays open for
        // another try.
        server.stop()
        step.click(R.id.finishButton)
        assertTrue(app.getString(R.string.generic_error) in texts(screen))
        assertFalse(screen.isFinishing)

        // Picking a date keeps what was typed
        step.type(R.id.email, "carla@mahalo.example")
        // The calendar button opens a DatePickerDialog; its months count from 0, so
        // updateDate(1990, 4, 2) is 2 May 1990, shown as 02/05/1990.
        step.click(R.id.calendar)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1990, 4, 2)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("carla@mahalo.example", step.requireView().findViewById<EditText>(R.id.email).text.toString())
        assertEquals("02/05/1990", step.requireView().findViewById<EditText>(R.id.birthday).text.toString())
    }

    @Test
    fun logInWithFacebook() {
        // With fb-ana linked, the Facebook login signs in straight away, with no second step as
        // fb-bruno has.
        linkFacebook()
        val (store, login) = loginPage()
        login.click(R.id.facebook_login_button)
        facebookAnswers(store, "fb-ana")

        assertTrue(UserRepository.isLoggedIn())
        // The store's tabs are now the signed-in user's
        val parent = fragment(store, StoreParentFragment::class.java)
        assertEquals(-1, parent.navigationItems.getValue("authentication").index)
        assertTrue(parent.navigationItems.getValue("my_profile").index >= 0)
    }

    @Test
    fun savedCredentialLogsInOnTheLoginPage() {
        // The sign-in screen as Flutter's Auth.signin opens it over the store, on its login page
        StoreRepository().loadStore("mahalo-poke") {}
        val screen = launch(LoginActivity::class.java, IntentsFactory.createLoginIntent(app, "promotion", false, true))
        // Google's picker answers with the saved e-mail and password
        val saved = Credential.Builder("ana@mahalo.example").setPassword("segredo123").build()
        // The saved credential reaches the screen as the result of request
        // LoginActivityDelegate.REQUEST_READ; it fills the e-mail field, signs in and finishes the
        // screen.
        shadowOf(screen).callOnActivityResult(LoginActivityDelegate.REQUEST_READ, Activity.RESULT_OK, Intent().putExtra(Credential.EXTRA_KEY, saved))
        idle()

        val login = fragment(screen, LoginFragment::class.java)
        assertEquals("ana@mahalo.example", login.requireView().findViewById<EditText>(R.id.email).text.toString())
        assertTrue(UserRepository.isLoggedIn())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logOut() {
        logIn()
        val store = openStore()
        openTab(store, "my_profile")
        tap(store, app.getString(R.string.logout))
        // Logging out asks for confirmation in a dialog, whose positive button goes on.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Turning Google's automatic sign-in off comes first
        closePlayServicesDialog()
        // The test waits until UserRepository reports no user before checking the store's tabs.
        waitFor { !UserRepository.isLoggedIn() }

        assertFalse(UserRepository.isLoggedIn())
        val parent = fragment(store, StoreParentFragment::class.java)
        // After logout the store is back on tab 0 and shows the authentication tab again.
        assertEquals(0, parent.currentTabSelected)
        assertTrue(parent.navigationItems.getValue("authentication").index >= 0)
    }
}
