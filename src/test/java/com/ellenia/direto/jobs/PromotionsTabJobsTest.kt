package com.ellenia.direto.jobs

import android.view.View
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.PromotionsFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.mahaloPoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The promotions tab of the store screen: the loyalty program's card and the refer-a-friend card,
 * as the server gives them for the user. (What a tap on a card opens: LoyaltyJobsTest.)
 */
class PromotionsTabJobsTest : AppStartTest() {

    /**
     * Opens the store with the server's store info and also returns its StoreParentFragment, so
     * tests can switch tabs.
     */
    private fun openStore(): Pair<StoreActivity, StoreParentFragment> {
        val store = app.webservices.storeInfo("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single().data
        val activity = launch(StoreActivity::class.java, IntentsFactory.createStoreIntent(app, store, null))
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().first()
    }

    private fun openPromotions(): StoreActivity {
        val (activity, parent) = openStore()
        // Idles after selecting the tab so its loaded cards are laid out before texts() reads
        // them.
        parent.selectTab(parent.promotionsTabIndex)
        idle()
        return activity
    }

    @Test
    fun promotionsShowTheLoyaltyProgramAndReferAFriend() {
        assertTrue(texts(openPromotions()).containsAll(listOf("Clube Mahalo", app.getString(R.string.login_or_sign_up_to_refer))))

        // Signed in, a user who hasn't ordered yet is asked to order before referring
        logIn()
        // Opens a fresh screen after logIn, so the cards are loaded for the signed-in user.
        assertTrue("Faça Um Pedido Para Indicar" in texts(openPromotions()))
    }

    @Test
    fun withoutAnAnswerTheTabIsEmpty() {
        val (_, parent) = openStore()
        // The server fails on the promotions it offered a moment ago
        reseed { it.remove("member_get_member") }
        // Gives the app the server's base URL again after reseed, before the tab asks for
        // promotions.
        app.apiBaseUrl = server.baseUrl()
        parent.selectTab(parent.promotionsTabIndex)
        idle()
        val tab = parent.navigationItems["promotions"]!!.fragment as PromotionsFragment
        // The empty view replaces the cards when the request fails.
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(com.ellenia.direto.R.id.emptyView).visibility)
    }
}
