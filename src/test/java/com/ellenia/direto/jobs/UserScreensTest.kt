package com.ellenia.direto.jobs

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.StoreParentFragment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The account screens, most of them tabs of the store screen: the store opened as its intent
 * opens it, its tabs, and the views of one fragment among several on screen, on a screen tall
 * enough for a whole list.
 */
@Config(qualifiers = "h2000dp")
abstract class UserScreensTest : AppStartTest() {

    fun openStore(): StoreActivity =
        launch(StoreActivity::class.java, IntentsFactory.createStoreByEncodedIntent(app, "mahalo-poke-pinheiros"))

    /** Taps the bottom-bar tab of the key ("my_profile", "authentication"...). */
    fun openTab(store: StoreActivity, key: String): Fragment {
        val parent = fragment(store, StoreParentFragment::class.java)
        // getValue throws on a key the bar does not have.
        parent.selectTab(parent.navigationItems.getValue(key).index)
        idle()
        return parent.navigationItems.getValue(key).fragment
    }

    fun <T : Fragment> fragment(activity: Activity, type: Class<T>): T =
        fragments((activity as FragmentActivity).supportFragmentManager.fragments).filterIsInstance(type).first()

    /**
     * Depth first, each parent before its children, so first() finds the outermost match.
     */
    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** The dialog on top (the app's are AppCompat dialogs). */
    fun latestDialog(): AlertDialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    /** Idles until the condition holds: Google's and Firebase's clients answer on their own threads. */
    fun waitFor(condition: () -> Boolean) {
        // Five seconds, in nanoseconds. Once they run out it returns without failing; the caller's
        // next checks report it.
        val end = System.nanoTime() + 5_000_000_000L
        while (!condition() && System.nanoTime() < end) {
            // Sleeping lets the other threads answer; idle then runs what they posted to the main
            // looper.
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * Without Google Play services, a call to Google's saved logins shows Google's "get Play
     * services" dialog and waits; the user closes it, and the call fails.
     */
    fun closePlayServicesDialog() {
        // The platform AlertDialog, not the AppCompat one that latestDialog picks.
        waitFor { ShadowDialog.getShownDialogs().any { it is android.app.AlertDialog && it.isShowing } }
        // Cancel, as the user closing it, not a button; the waiting call then fails.
        ShadowDialog.getShownDialogs().last { it is android.app.AlertDialog && it.isShowing }.cancel()
        idle()
    }

    fun Fragment.type(id: Int, text: String) {
        // Idles so the field's listeners run before the next step.
        requireView().findViewById<TextView>(id).text = text
        idle()
    }

    fun Fragment.click(id: Int) {
        requireView().findViewById<android.view.View>(id).performClick()
        idle()
    }
}
