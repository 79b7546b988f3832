/*
 * Turns each Firebase push data payload into a system notification whose tap opens an activity
 * back stack chosen by the payload's type. For order changes it also writes the new status into
 * the locally stored order on the main thread and sends a local broadcast. After processing, every
 * message is rebroadcast locally as "message_received", whether or not a notification was shown.
 * Notification ids come from a counter in the companion object: pendingIntentOf reads it before
 * showNotification increments it, so the two must run in that order for each notification. On API
 * 26 and later a notification only shows if its channel was created by createNotificationChannels.
 */
package com.ellenia.direto.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.mahaloPoke.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class NotificationService : FirebaseMessagingService() {
    /**
     * Replaced on each order change; its observer removes itself after the first value, so each
     * lookup stays one-shot.
     */
    private var orderLiveData: LiveData<Order>? = null
    /**
     * Created only when the first order change arrives.
     */
    private val orderRepository by lazy { OrderRepository() }

    /**
     * Any exception thrown in a branch is logged and swallowed, so the "message_received"
     * broadcast at the end still goes out. Payloads with empty data or an empty body produce no
     * notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        try {
            val data = remoteMessage.data
            if (data != null && !data.isEmpty()) {
                val messageBody = data["body"]
                if (!messageBody.isNullOrEmpty()) {
                    // Types are matched case-insensitively, so "Order_Changed" selects the first
                    // branch; a missing type becomes "" and goes to the else branch.
                    when ((data["type"] ?: "").lowercase(Locale.getDefault())) {
                        "order_changed" -> {
                            val orderId = data["order_id"]
                            val storeEncodedName = data["store_encoded_name"]
                            val orderStatus = data["order_status"]
                            val notificationTitle = data["title"]
                            val notificationBody = data["body"]

                            // Update order data on change
                            if (!orderId.isNullOrEmpty() && !orderStatus.isNullOrEmpty()) {
                                // observeForever must be called on the main thread, so the lookup
                                // and update are posted to mainLooper and not run on the thread
                                // delivering the message.
                                val runnable: () -> Unit = {
                                    orderLiveData = orderRepository.getOrder(orderId.toLong())
                                    orderLiveData?.observeForever(object : Observer<Order> {
                                        // A null order means it is not stored locally, and nothing
                                        // is written; otherwise only the status field changes
                                        // before update.
                                        override fun onChanged(order: Order?) {
                                            orderLiveData?.removeObserver(this)
                                            if (order != null) {
                                                order.status = orderStatus
                                                orderRepository.update(order)
                                            }
                                        }
                                    })
                                }
                                val handler = Handler(mainLooper)
                                handler.post(runnable)
                                // This is sent right after the post, not after the update, so a
                                // receiver may still read the old status.
                                val broadcast = Intent("ChangeOrderStatusBroadcast")
                                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast)
                            }

                            // A null or unknown status falls through to the motorcycle icon.
                            // Rejected and Hidden share the info icon.
                            val icon = when (orderStatus) {
                                BasicOrder.StatusType.Approved.code -> R.drawable.ic_fire
                                BasicOrder.StatusType.Rejected.code,
                                BasicOrder.StatusType.Hidden.code -> R.drawable.ic_info
                                else -> R.drawable.ic_motorcycle
                            }

                            // The status update above does not depend on this check; only the
                            // visible notification needs both title and body.
                            if (!notificationTitle.isNullOrEmpty() && !notificationBody.isNullOrEmpty()) {
                                // A missing order id becomes 0L.
                                val orderIntent = IntentsFactory.createOrderSingleIntent(
                                    this,
                                    orderId?.toLong() ?: 0L,
                                    storeEncodedName, false
                                )
                                val storeIntent =
                                    storeEncodedName?.let { IntentsFactory.createStoreByEncodedIntent(this, it) }
                                val brandIntent = IntentsFactory.createBrandIntent(this)

                                // Back from the order screen walks down through store (when a name
                                // was sent), brand and main. For example, with a store name the
                                // stack is main, brand, store, order.
                                val mainIntent = Intent(this, MainActivity::class.java)
                                val stackBuilder = TaskStackBuilder.create(this)
                                stackBuilder.addParentStack(MainActivity::class.java)
                                stackBuilder.addNextIntent(mainIntent)
                                stackBuilder.addNextIntent(brandIntent)
                                if (storeIntent != null) {
                                    stackBuilder.addNextIntent(storeIntent)
                                }
                                stackBuilder.addNextIntent(orderIntent)

                                // Order updates use the high-importance "order_status" channel.
                                showNotification(notificationTitle, notificationBody, pendingIntentOf(stackBuilder), icon, "order_status")
                            }
                        }
                        "webview" -> {
                            // A missing URL or title becomes an empty string, not null.
                            val webviewUrl = data["webview_url"] ?: ""
                            val webviewTitle = data["webview_title"] ?: ""
                            val title = data["title"]
                            val body = data["body"]
                            val intent = IntentsFactory.createToolBarWebViewIntent(this, webviewUrl, webviewTitle)
                            sendNotification(title, body, buildPendingIntent(intent))
                        }
                        "dropoff" -> {
                            // A missing id becomes null. A missing store name makes the !! below
                            // throw, the catch logs it and no notification is shown.
                            val dropoffId = data["dropoff_id"]?.toLong()
                            val storeEncodedName = data["store_encoded_name"]
                            val title = data["title"]
                            val body = data["body"]
                            val intent =
                                IntentsFactory.createDropoffStoreIntent(this, storeEncodedName!!, dropoffId)
                            // Drop-offs post to their own "dropoff" channel.
                            sendNotification(title, body, buildPendingIntent(intent), "dropoff")
                        }
                        "campaign" -> {
                            val storeEncodedName = data["store_encoded_name"]
                            val title = data["title"]
                            val body = data["body"]
                            val campaignToken = data["campaign"]
                            val storeId = data["store_id"]
                            val mainActivityIntent =
                                Intent(this@NotificationService, MainActivity::class.java)
                            val stackBuilder = TaskStackBuilder.create(this@NotificationService)
                            stackBuilder.addParentStack(MainActivity::class.java)
                            // The campaign and store_id extras go on the top activity:
                            // MainActivity when no store name was sent, otherwise the store
                            // screen, with a plain MainActivity below it.
                            if (storeEncodedName.isNullOrEmpty()) {
                                val bundle = Bundle()
                                bundle.putString("campaign", campaignToken)
                                bundle.putString("store_id", storeId)
                                mainActivityIntent.putExtras(bundle)
                                stackBuilder.addNextIntent(mainActivityIntent)
                            } else {
                                val storeIntent = IntentsFactory.createStoreByEncodedIntent(
                                    this@NotificationService,
                                    storeEncodedName
                                )
                                val bundle = Bundle()
                                bundle.putString("campaign", campaignToken)
                                bundle.putString("store_id", storeId)
                                storeIntent.putExtras(bundle)
                                stackBuilder.addNextIntent(mainActivityIntent)
                                stackBuilder.addNextIntent(storeIntent)
                            }
                            // No channel is given, so this falls back to "other".
                            sendNotification(title, body, pendingIntentOf(stackBuilder))
                        }
                        else -> {
                            // Covers unknown types and a missing type alike.
                            val title = data["title"]
                            val body = data["body"]
                            val storeEncodedName = data["store_encoded_name"]
                            val vouchercode = data["voucher_code"]
                            val campaignToken = data["campaign"]
                            val storeId = data["store_id"]

                            val mainActivityIntent =
                                Intent(this@NotificationService, MainActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("campaign", campaignToken)
                            bundle.putString("store_id", storeId)
                            mainActivityIntent.putExtras(bundle)
                            val stackBuilder = TaskStackBuilder.create(this@NotificationService)
                            stackBuilder.addParentStack(MainActivity::class.java)
                            stackBuilder.addNextIntent(mainActivityIntent)

                            // Voucher code handling
                            if (storeEncodedName.isNullOrEmpty() || vouchercode.isNullOrEmpty()) {
                                // Store voucher code into preferences
                                if (!vouchercode.isNullOrEmpty()) {
                                    AppPreferences.getInstance().putString("VoucherCode", vouchercode)
                                }
                            } else {
                                val voucherIntent = IntentsFactory.createVoucherStoreIntent(
                                    this,
                                    storeEncodedName, vouchercode
                                )
                                stackBuilder.addNextIntent(voucherIntent)
                            }
                            sendNotification(title, body, pendingIntentOf(stackBuilder))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Logged only; the broadcast below still runs.
            Timber.e(e, "Exception on NotificationHandlerService")
        }

        // Send to bus
        val broadcast = Intent("message_received")
        // The whole RemoteMessage is attached as a Parcelable extra.
        broadcast.putExtra("message", remoteMessage)
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast)
    }

    /**
     * Wraps a single target so that Back from it returns to MainActivity.
     */
    private fun buildPendingIntent(intent: Intent): PendingIntent {
        val mainActivityIntent = Intent(this@NotificationService, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this@NotificationService)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(mainActivityIntent)
        stackBuilder.addNextIntent(intent)
        return pendingIntentOf(stackBuilder)
    }

    // The request code is the id that showNotification gives this notification next, so a later
    // notification doesn't overwrite this one's target
    private fun pendingIntentOf(stackBuilder: TaskStackBuilder): PendingIntent =
        stackBuilder.getPendingIntent(notificationIds.get() + 1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!

    /**
     * No icon is passed, so showNotification uses ic_store.
     */
    private fun sendNotification(title: String?, messageBody: String?, pendingIntent: PendingIntent, channel: String = "other") {
        showNotification(title, messageBody, pendingIntent, null, channel)
    }

    // Order changes and drop-offs have their own channels; everything else goes to "other". The
    // channels are created on API 26 and later by createNotificationChannels.
    private fun showNotification(title: String?, messageBody: String?, pendingIntent: PendingIntent, icon: Int?, channel: String) {
        // BigTextStyle shows the full body when the notification is expanded, and auto-cancel
        // removes it once tapped.
        val notificationBuilder = NotificationCompat.Builder(this, channel)
            .setSmallIcon(icon ?: R.drawable.ic_store)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDefaults(7)
        val notificationManager = NotificationManagerCompat.from(this)
        // Each message gets its own notification
        notificationManager.notify(notificationIds.incrementAndGet(), notificationBuilder.build())
    }

    companion object {
        /**
         * Seeded from the Unix time in seconds when the class loads and shared by all instances in
         * the process. With a seed of 1000, the first pendingIntentOf call uses 1001, and the
         * following incrementAndGet posts with id 1001 as well.
         */
        private val notificationIds = AtomicInteger((System.currentTimeMillis() / 1000).toInt())

        /**
         * Channels exist only from API 26, so older versions return at once, as does a missing
         * notification service.
         */
        fun createNotificationChannels(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }

            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as? NotificationManager

            if (notificationManager == null) {
                return
            }

            // Order status is high importance and is allowed to vibrate. Its content shows on the
            // lock screen.
            val statusChannel = run {
                val id = "order_status"
                val name = context.getString(R.string.channel_order_status_name)
                val onDescription = context.getString(R.string.channel_order_status_description)

                // Create channel
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel(id, name, importance)

                notificationChannel.enableVibration(true)
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                notificationChannel.description = onDescription

                notificationChannel
            }

            // High importance and shown on the lock screen, with no vibration setting of its own.
            val dropOffChannel = run {
                val id = "dropoff"
                val name = context.getString(R.string.channel_dropoff_name)
                val onDescription = context.getString(R.string.channel_dropoff_description)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel(id, name, importance)

                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                notificationChannel.description = onDescription

                notificationChannel
            }

            // Default importance, for every notification without a channel of its own.
            val otherChannel = run {
                val id = "other"
                val name = context.getString(R.string.channel_other_name)
                val description = context.getString(R.string.channel_other_description)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val notificationChannels = NotificationChannel(id, name, importance)

                notificationChannels.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                notificationChannels.description = description

                notificationChannels
            }

            // These ids must match the channel strings passed to showNotification. On API 26 and
            // later, a notification posted to an id missing here is not shown.
            val channels = listOf(statusChannel, dropOffChannel, otherChannel)
            notificationManager.createNotificationChannels(channels)
        }
    }
}
