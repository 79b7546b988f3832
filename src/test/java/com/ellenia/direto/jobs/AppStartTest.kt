package com.ellenia.direto.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.repositories.BackendTest
import com.ellenia.direto.repositories.UserRepository
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ellenia.mahaloPoke.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app from its start, as a user reaches each screen: the activities the app's own intents
 * open, what they show (the text of their visible views) and what a tap does.
 */
abstract class AppStartTest : BackendTest() {

    /**
     * Runs every task due on the main looper, so work posted on it, and answers delivered on it,
     * are done before the next check.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Some seconds later: messages shown for a while are gone. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    /** The backend again, on a copy of the seed that edit changed. */
    fun reseed(edit: (JsonObject) -> Unit) {
        // Read from the working directory on each call, so every edit starts from the unedited
        // seed and edits never pile up.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        edit(seed)
        // A new temp file on each call, removed when the JVM exits.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        file.writeText(seed.toString())
        // The old backend stops before a new one starts on the edited seed.
        server.stop()
        startServer(file.toPath())
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // runs what those steps posted.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /** The screen the app opened last from this one. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T = launch(type, started(from, type))

    fun started(from: Activity, type: Class<*>): Intent {
        // nextStartedActivity takes the intent off the queue, so each call checks the next screen
        // started. With none started, the null class name fails the assert before the return.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return intent
    }

    /** The landing page, then Delivery: the address screen. */
    fun openAddressScreen(): AddressActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.buttonDelivery).performClick()
        idle()
        return follow(main, AddressActivity::class.java)
    }

    /** Signs the seed's user in, as the login screen leaves it. */
    fun logIn() {
        val response = app.webservices.login("mahalo-poke", "mahalo-poke-pinheiros", "ana@mahalo.example", "segredo123")
            .toBlocking().single()
        // Throws if the login answer lacks the user, the token or its value.
        UserRepository().saveUser(response.data!!.user!!, response.data!!.token!!.value!!)
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped and blank texts dropped; the order is
        // depth first, as laid out.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the text on the screen. */
    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Taps the text under the root, e.g. in a sheet or a list. */
    fun tap(root: View, text: String) {
        // Only the first visible view whose whole text equals the given text is tapped.
        var view = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        // The tap lands on the clickable view around the text, e.g. a tab or a list row
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /**
     * Depth first; the match must be exact, and hidden subtrees are never searched.
     */
    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
