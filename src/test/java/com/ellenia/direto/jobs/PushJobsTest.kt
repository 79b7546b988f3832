/*
 * Hands push data to NotificationService the way a RemoteMessage arrives and checks the
 * notification posted through NotificationManager: its channel, its small icon and the intents its
 * tap would start. push builds a fresh service for every message, calls onMessageReceived and
 * idles, so whatever carries over between pushes comes from the repositories and preferences, not
 * from a service instance. shown finds a notification by title and pairs its channel id with the
 * intents saved in its content PendingIntent, the last of which is the screen on top. The last
 * test drives a DeliveryActivity web page by calling its WebViewClient callbacks directly.
 */
package com.ellenia.direto.jobs

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.services.NotificationService
import com.ellenia.mahaloPoke.R
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Push messages, handed to the app's messaging service as Firebase hands them, and the
 * in-app web pages that pushes, terms and Flutter open.
 */
class PushJobsTest : UserScreensTest() {

    /**
     * A getter, so the service is looked up again on each use.
     */
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun push(vararg data: Pair<String, String>) {
        Robolectric.buildService(NotificationService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())
        idle()
    }

    /**
     * single() fails when no posted notification, or more than one, has this title, so every push
     * in a test uses its own title.
     */
    private fun notification(title: String) =
        shadowOf(manager).allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == title }

    /** The channel of the notification and the screens its tap opens, the last on top. */
    private fun shown(title: String): Pair<String, List<Intent>> {
        val notification = notification(title)
        // savedIntents keeps the order of the stack, so the last intent is the screen shown on top
        // after a tap.
        return notification.channelId to shadowOf(notification.contentIntent).savedIntents.toList()
    }

    @Test
    fun orderChangedPushUpdatesTheOrderAndOpensIt() {
        // Order 5 is stored locally as WAITING first, so the push updates an existing order
        // instead of creating one.
        OrderRepository().update(Order(orderId = 5, storeId = 101, status = "WAITING"))
        val changes = ArrayList<Intent>()
        // The receiver is registered before the push so that it counts every local broadcast with
        // this action; exactly one is expected.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { changes.add(intent) }
        }, IntentFilter("ChangeOrderStatusBroadcast"))

        push("type" to "order_changed", "order_id" to "5", "order_status" to "APPROVED",
            "store_encoded_name" to "mahalo-poke-pinheiros", "title" to "Pedido aprovado", "body" to "Já estamos preparando")

        assertEquals("APPROVED", OrderRepository().getOrder(5).current()?.status)
        assertEquals(1, changes.size)
        val (channel, screens) = shown("Pedido aprovado")
        assertEquals("order_status", channel)
        // The tap rebuilds a whole stack: main, brand, store and then the order screen. The brand
        // activity is named by its class string.
        assertEquals(listOf(MainActivity::class.java.name, "com.ellenia.direto.activities.BrandActivity", StoreActivity::class.java.name,
            OrderSingleActivity::class.java.name), screens.map { it.component?.className })
        assertEquals(5L, screens.last().getLongExtra("order_id", 0))
        // Checks the small icon resource the service sets on order notifications.
        assertEquals(R.drawable.ic_fire, notification("Pedido aprovado").smallIcon.resId)

        // Another order's notification leaves this one opening its own order
        push("type" to "order_changed", "order_id" to "6", "order_status" to "APPROVED",
            "store_encoded_name" to "mahalo-poke-pinheiros", "title" to "Outro pedido aprovado", "body" to "Já estamos preparando")
        // A second order's push must not change the first notification: each PendingIntent keeps
        // its own order_id, 6 and 5.
        assertEquals(6L, shown("Outro pedido aprovado").second.last().getLongExtra("order_id", 0))
        assertEquals(5L, shown("Pedido aprovado").second.last().getLongExtra("order_id", 0))
    }

    @Test
    fun eachPushTypeGoesToItsChannelAndScreen() {
        // A webview push goes to the "other" channel, and its webview_title becomes the title
        // extra of the opened page.
        push("type" to "webview", "webview_url" to "${server.baseUrl()}news", "webview_title" to "Novidades", "title" to "Novidade", "body" to "Veja")
        shown("Novidade").let { (channel, screens) ->
            assertEquals("other", channel)
            assertEquals("Novidades", screens.last().getStringExtra("title"))
        }

        // A dropoff push uses its own channel, and dropoff_id is parsed into a long extra (4).
        push("type" to "dropoff", "dropoff_id" to "4", "store_encoded_name" to "mahalo-poke-pinheiros", "title" to "Retirada", "body" to "Pronto")
        shown("Retirada").let { (channel, screens) ->
            assertEquals("dropoff", channel)
            assertEquals(4L, screens.last().getLongExtra("dropoff_id", 0))
        }

        // A campaign push opens MainActivity itself, carrying the campaign name as an extra.
        push("type" to "campaign", "campaign" to "verao", "store_id" to "101", "title" to "Verão", "body" to "Promoção")
        shown("Verão").let { (channel, screens) ->
            assertEquals("other", channel)
            assertEquals(MainActivity::class.java.name, screens.last().component?.className)
            assertEquals("verao", screens.last().getStringExtra("campaign"))
        }

        // This payload has no "type" key; voucher_code together with a store is enough to post a
        // notification that carries the code.
        push("voucher_code" to "BEMVINDO10", "store_encoded_name" to "mahalo-poke-pinheiros", "title" to "Cupom", "body" to "Use já")
        shown("Cupom").let { (channel, screens) ->
            assertEquals("other", channel)
            assertEquals("BEMVINDO10", screens.last().getStringExtra("voucher_code"))
        }

        // A voucher without a store waits in the preferences; a message without a body shows nothing
        push("voucher_code" to "FRETE", "title" to "Frete", "body" to "Use já")
        // The code is stored under "VoucherCode"; the empty default would make a missing entry
        // fail the comparison.
        assertEquals("FRETE", AppPreferences.getInstance().getStringOrDefault("VoucherCode", ""))
        // The count is taken before and after the body-less push, so the test also fails if that
        // push posts anything.
        val shown = shadowOf(manager).allNotifications.size
        push("type" to "webview", "title" to "Sem corpo")
        assertEquals(shown, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun webPageShowsInItsScreenAndRetriesAfterAnError() {
        val page = launch(DeliveryActivity::class.java, IntentsFactory.createToolBarWebViewIntent(app, "${server.baseUrl()}news", "Novidades"))
        val web = page.findViewById<WebView>(R.id.webview)
        // lastLoadedUrl shows the URL that was loaded, and the toolbar takes the title from the
        // intent.
        assertEquals("${server.baseUrl()}news", shadowOf(web).lastLoadedUrl)
        assertEquals("Novidades", page.findViewById<Toolbar>(R.id.tb).title)

        // A failed load shows the connection issue; its button loads the page again. A failed
        // image or script of the page leaves the page shown.
        fun fail(mainFrame: Boolean) = shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            // A minimal request whose only varying answer is isForMainFrame, the flag that decides
            // how the page reacts to the error.
            override fun getUrl() = Uri.parse("${server.baseUrl()}news")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        })
        // An error on a sub-resource keeps the WebView visible.
        fail(mainFrame = false)
        idle()
        assertEquals(View.VISIBLE, web.visibility)
        // An error on the main frame hides the WebView (GONE) so the connection issue is shown in
        // its place.
        fail(mainFrame = true)
        idle()
        assertEquals(View.GONE, web.visibility)
        // The issue's button loads the page URL again.
        page.findViewById<View>(R.id.close_button).performClick()
        assertEquals("${server.baseUrl()}news", shadowOf(web).lastLoadedUrl)

        // Once loaded, a survey link opens in its own web page
        shadowOf(web).webViewClient.onPageFinished(web, "${server.baseUrl()}news")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "${server.baseUrl()}surveys/1")
        // The survey opens in a new DeliveryActivity, titled with the customer_survey resource
        // string.
        val survey = started(page, DeliveryActivity::class.java)
        assertEquals(app.getString(R.string.customer_survey), survey.getStringExtra("title"))
    }
}
