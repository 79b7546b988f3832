/*
 * Checks what the loyalty and refer-a-friend cards and FlutterHelper open. It reads the messages
 * the app sends to Dart on one method channel of the cached engine, and calls that channel as Dart
 * would. route() gives the last route sent, and fromDart() reports which result callback the app
 * answered with. The tests then look at the activity the store screen started or at local
 * broadcasts. Each case opens the store, triggers a card or a method, and checks the route or the
 * settings before the started FlutterIntegrationActivity.
 */
package com.ellenia.direto.jobs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.FlutterIntegrationActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.PromotionsFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.mahaloPoke.R
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * What the loyalty and refer-a-friend cards open, and the Flutter screens, driven from
 * the Dart side through the engine stand-in. (The cards themselves: PromotionsTabJobsTest.)
 */
class LoyaltyJobsTest : UserScreensTest() {

    private val channel = "br.com.deliverydireto.mobile/data"
    /**
     * This is a getter, so each use reads the cache again. The !! fails the test if no engine is
     * cached under that key.
     */
    private val engine get() = FlutterEngineCache.getInstance().get("sai-de-perna-amarela_engine")!!

    /**
     * Only the last setRoute call counts, so routes sent by earlier opens are ignored. last()
     * throws if none was sent.
     */
    private fun route() = engine.dartExecutor.callsToDart(channel).last { it.method == "SettingsChannel.setRoute" }.arguments

    @Test
    fun loyaltyCardOpensTheLoyaltyScreen() {
        logIn()
        val store = openStore()
        openTab(store, "promotions")
        tap(store, "Clube Mahalo")
        // The route is sent before the screen starts; later() lets the start go through.
        assertEquals("loyaltyprograms", route())
        later()
        launch(FlutterIntegrationActivity::class.java, started(store, FlutterIntegrationActivity::class.java))
    }

    @Test
    fun referFriendsCardOpensItsScreenOrTheSignIn() {
        val store = openStore()
        openTab(store, "promotions")
        // Without logIn the card offers sign-in, and tapping it switches the store to the
        // authentication tab.
        tap(store, app.getString(R.string.login_or_sign_up_to_refer))
        val parent = fragment(store, StoreParentFragment::class.java)
        assertEquals(parent.navigationItems.getValue("authentication").index, parent.currentTabSelected)

        // A referrer's tap, as the card's binding reports it
        fragment(store, PromotionsFragment::class.java).viewModel.showMemberGetMember.value = true
        assertEquals("member-get-member", route())
        // The settings go once the Firebase installation id is known
        fun settings() = engine.dartExecutor.callsToDart(channel).last { it.method == "SettingsChannel.setSettings" }.arguments as Map<*, *>
        waitFor { settings()["from"] == "promotion" }
        assertEquals("promotion", settings()["from"])
        later()
        started(store, FlutterIntegrationActivity::class.java)
    }

    /** What the Dart side gets back from invokeMethod. */
    private fun fromDart(method: String, arguments: Any?): String {
        // "none" stays if no callback has run by the time idle() returns, which tells an
        // unanswered call apart from the three answers.
        var answer = "none"
        engine.dartExecutor.invokeFromDart(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "success" }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = "error" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        idle()
        return answer
    }

    @Test
    fun flutterCallsAreAnsweredAndActedOn() {
        logIn()
        val store = openStore()
        // "promotion" here is the from value that the sign-up intent carries at the end of the
        // test.
        FlutterHelper.getInstance().openLoyaltyProgram(store, "promotion")
        later()
        started(store, FlutterIntegrationActivity::class.java)

        // These are the five actions that answer by local broadcast. Each successful call below is
        // checked on the newest intent in this list.
        val broadcasts = ArrayList<Intent>()
        val filter = IntentFilter().apply {
            listOf("Notifications.updateBadge", "Notifications.applyVoucher", "Notifications.applyCartDropOff",
                "Rewards.redeemReward", "Loyaltyprograms.redeemPrize").forEach { addAction(it) }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent) }
        }, filter)

        assertEquals("success", fromDart("Notifications.updateBadge", 3))
        // The count arrives as a boxed Int, so it is read as a serializable extra.
        assertEquals(3, broadcasts.last().getSerializableExtra("read_notifications"))
        assertEquals("success", fromDart("Notifications.applyVoucher", "BEMVINDO10"))
        assertEquals("BEMVINDO10", broadcasts.last().getStringExtra("apply_voucher"))
        assertEquals("success", fromDart("Notifications.applyCartDropOff", 4))
        assertEquals(4L, broadcasts.last().getLongExtra("drop_off_id", 0))
        // The map becomes a RewardInfo: type "prize" gives Promotion.Prize, and benefit_text
        // becomes the reward's benefitText.
        assertEquals("success", fromDart("Loyaltyprograms.redeemPrize", hashMapOf<String, Any>("type" to "prize", "id" to 1, "benefit_text" to "15% de desconto")))
        val prize = broadcasts.last().getParcelableExtra<RewardInfo>("reward")!!
        assertEquals(RewardInfo.Promotion.Prize, prize.promotion)
        assertEquals("15% de desconto", prize.reward?.benefitText)

        // The open methods start activities instead of broadcasting, and the order id arrives as a
        // Long.
        assertEquals("success", fromDart("Notifications.openSingleOrder", 5))
        assertEquals(5L, started(store, OrderSingleActivity::class.java).getLongExtra("order_id", 0))
        // A web page opens as a DeliveryActivity hosting ToolBarWebViewFragment, with the title
        // taken from the arguments. The terms page instead takes its title from a string resource.
        assertEquals("success", fromDart("Notifications.openWebView", mapOf("url" to "${server.baseUrl()}news", "title" to "Novidades")))
        val page = started(store, DeliveryActivity::class.java)
        assertEquals(ToolBarWebViewFragment::class.java.name, page.getStringExtra("fragment_name"))
        assertEquals("Novidades", page.getStringExtra("title"))
        assertEquals("success", fromDart("Notifications.openTermsAndPolicies", "${server.baseUrl()}terms"))
        assertEquals(app.getString(R.string.store_terms_and_policies), started(store, DeliveryActivity::class.java).getStringExtra("title"))
        // Auth.signup takes no arguments. The login screen starts on sign-up and carries the from
        // value set when the loyalty program was opened.
        assertEquals("success", fromDart("Auth.signup", null))
        val auth = started(store, LoginActivity::class.java)
        assertTrue(auth.getBooleanExtra("start_on_sign_up", false))
        assertEquals("promotion", auth.getStringExtra("from"))

        // A method the app doesn't handle is answered with notImplemented, not error.
        assertEquals("notImplemented", fromDart("Notifications.unknown", null))
    }
}
