package com.ellenia.direto.jobs

import android.content.DialogInterface
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.mahaloPoke.R
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class DDebugTest : UserScreensTest() {
    @Test
    fun debug() {
        logIn()
        val store = openStore()
        println("DBG dialogs after open: " + ShadowDialog.getShownDialogs().map { it.javaClass.name + ":" + it.isShowing })
        openTab(store, "my_profile")
        tap(store, app.getString(R.string.logout))
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        Thread.sleep(1000)
        idle()
        println("DBG dialogs after logout: " + ShadowDialog.getShownDialogs().map { it.javaClass.name + ":" + it.isShowing })
        println("DBG fragments: " + store.supportFragmentManager.fragments + " " + store.fragmentManager.fragments)
        val gms = ShadowDialog.getShownDialogs().lastOrNull { it is android.app.AlertDialog }
        gms?.cancel()
        idle(); Thread.sleep(1000); idle()
        println("DBG logged in: " + UserRepository.isLoggedIn())
    }
}
