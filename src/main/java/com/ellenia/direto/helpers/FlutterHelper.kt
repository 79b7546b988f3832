/*
 * Hosts one cached Flutter engine and bridges it to the native app through a single method
 * channel. initEngine must run first: it starts the Dart entrypoint, caches the engine, pushes app
 * settings and installs the call handler. Until then the other entry points return without acting.
 * The open methods send a route to Dart, then start the Flutter screen after a delay and remember
 * the calling activity. Calls coming back from Dart run on the main thread. Each one either starts
 * a native screen from that remembered activity or becomes a local broadcast whose action is the
 * channel method name.
 */
package com.ellenia.direto.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.FlutterIntegrationActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.runOnMainThread
import com.ellenia.direto.extensions.runWithDelay
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.Serializable
import java.lang.ref.WeakReference

class FlutterHelper {
    /**
     * Null until initEngine runs; every method that needs the engine returns early while it is
     * null.
     */
    var engine: FlutterEngine? = null
    /**
     * Set only inside the delayed block of the open methods. The handlers that start screens read
     * it, so one of those methods must have run before Dart calls them. Once the activity has been
     * collected, those handlers do nothing.
     */
    private lateinit var contextActivity: WeakReference<Activity>
    /**
     * Analytics is created on the first getAnalytics call.
     */
    private val analyticsLazy = lazy { Analytics() }
    // Delay before the Flutter screen is opened after its route is set
    val delayMillis = 500L

    companion object {
        /**
         * Lazily created process-wide instance; getInstance returns the same object on each call.
         */
        private val instanceLazy = lazy { FlutterHelper() }
        fun getInstance() = instanceLazy.value
    }

    /**
     * Settings and the handler use the channel of this engine, so they are set up only after the
     * Dart entrypoint starts. The cache key lets Flutter activities look up this running engine.
     */
    fun initEngine() {
        val context = DeliveryApplication.getInstance()
        engine = FlutterEngine(context)
        engine?.dartExecutor?.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put("sai-de-perna-amarela_engine", engine)
        updateSettings()
        setupChannel()
    }

    /**
     * The route for the member-get-member screen is sent right away. The settings push carrying
     * the from field resolves asynchronously, so it may reach Dart after the route.
     */
    fun openMemberGetMember(activity: Activity, from: String) {
        val engine = engine ?: return
        updateSettings(mapOf("from" to from))
        val data = MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data")
        data.invokeMethod(ChannelMethods.SetRoute.value, "member-get-member")
        // The activity reference is stored only when the screen actually launches. The enter
        // animation slides the new screen up over the holding caller.
        runWithDelay(delayMillis) {
            contextActivity = WeakReference(activity)
            activity.startActivity(Intent(activity, FlutterIntegrationActivity::class.java))
            activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
        }
    }

    /**
     * Same flow as openMemberGetMember, with the loyalty programs route.
     */
    fun openLoyaltyProgram(activity: Activity, from: String) {
        val engine = engine ?: return
        updateSettings(mapOf("from" to from))
        val data = MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data")
        data.invokeMethod(ChannelMethods.SetRoute.value, "loyaltyprograms")
        runWithDelay(delayMillis) {
            contextActivity = WeakReference(activity)
            activity.startActivity(Intent(activity, FlutterIntegrationActivity::class.java))
            activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
        }
    }

    /**
     * A version name containing -debug- marks a debug build. The map reaches Dart only after the
     * Firebase installation ID lookup completes, so this method returns before any settings are
     * sent.
     */
    fun updateSettings(optionalFields: Map<String, String> = emptyMap()) {
        val engine = engine ?: return
        val context = DeliveryApplication.getInstance()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionName = packageInfo.versionName
        val isDebug = versionName.contains("-debug-")
        val firebaseInstallations = FirebaseInstallations.getInstance()
        firebaseInstallations.id.addOnCompleteListener(UpdateSettingsListener(versionName, isDebug, optionalFields, engine))
    }

    private fun setupChannel() {
        val engine = engine ?: return
        GeneratedPluginRegistrant.registerWith(engine)
        val data = MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data")
        // Every Dart call is handled on the main thread, where activities are started and
        // broadcasts are sent.
        data.setMethodCallHandler { call, result ->
            runOnMainThread {
                when (call.method) {
                    ChannelMethods.UpdateBadge.value -> {
                        broadcastBadgeUpdate(call.arguments)
                    }
                    ChannelMethods.OpenOrder.value -> {
                        openSingleOrder(call.arguments)
                    }
                    ChannelMethods.ApplyVoucher.value -> {
                        broadcastVoucher(call.arguments)
                    }
                    ChannelMethods.ApplyCartDropOff.value -> {
                        broadcastDropOff(call.arguments)
                    }
                    ChannelMethods.RedeemReward.value -> {
                        broadcastRedeemReward(call.arguments)
                    }
                    ChannelMethods.RedeemPrize.value -> {
                        broadcastRedeemPrize(call.arguments)
                    }
                    // Both requests open the native promotions screen, not the Flutter routes.
                    ChannelMethods.OpenLoyaltyProgram.value, ChannelMethods.OpenMemberGetMember.value -> {
                        openNotifications()
                    }
                    ChannelMethods.OpenWebView.value -> {
                        openWebView(call.arguments)
                    }
                    ChannelMethods.OpenTermsAndPolicies.value -> {
                        openTermsAndPolicies(call.arguments)
                    }
                    ChannelMethods.StoreContact.value -> {
                        storeContact()
                    }
                    ChannelMethods.SignIn.value -> {
                        openAuth(false)
                    }
                    ChannelMethods.SignUp.value -> {
                        openAuth(true)
                    }
                    else -> {
                        // Unknown methods are reported as not implemented, and the return skips
                        // the success reply below.
                        result.notImplemented()
                        return@runOnMainThread
                    }
                }
                // A handled call completes the Dart side's invokeMethod
                result.success(null)
            }
        }
    }

    /**
     * Public so native code can also send it; a non-Int argument sends a null count. The
     * Serializable? cast selects a putExtra overload that accepts null.
     */
    fun broadcastBadgeUpdate(arguments: Any? = null) {
        val readNotifications = arguments as? Int
        val intent = Intent(ChannelMethods.UpdateBadge.value)
        intent.putExtra(BroadcastParams.ReadNotifications.value, readNotifications as Serializable?)
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * Expects the order id from Dart as an Int and widens it to Long; any other type opens
     * nothing.
     */
    private fun openSingleOrder(arguments: Any) {
        val activity = contextActivity.get() ?: return
        val orderId = arguments as? Int
        if (orderId != null) {
            activity.startActivity(IntentsFactory.createOrderSingleIntent(activity, orderId.toLong(), AppSettings.default.storeEncoded, false))
            activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
        }
    }

    /**
     * Non-String arguments are dropped without a broadcast.
     */
    private fun broadcastVoucher(arguments: Any) {
        val voucherCode = arguments as? String ?: return
        val intent = Intent(ChannelMethods.ApplyVoucher.value)
        intent.putExtra(BroadcastParams.VoucherCode.value, voucherCode)
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * The id arrives as an Int and is sent as a Long extra, so it has to be read back as a long.
     */
    private fun broadcastDropOff(arguments: Any) {
        val dropOffId = arguments as? Int
        if (dropOffId != null) {
            val intent = Intent(ChannelMethods.ApplyCartDropOff.value)
            intent.putExtra(BroadcastParams.DropOffId.value, dropOffId.toLong())
            LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun broadcastRedeemReward(arguments: Any) {
        // Dart maps arrive as a HashMap; anything else is ignored. The parsed reward travels as a
        // Parcelable under the reward key.
        val rewardMap = arguments as? HashMap<String, Any> ?: return
        val rewardInfo = RewardInfo.fromMap(rewardMap)
        val intent = Intent(ChannelMethods.RedeemReward.value)
        intent.putExtras(Bundle().apply {
            putParcelable(BroadcastParams.Reward.value, rewardInfo)
        })
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun broadcastRedeemPrize(arguments: Any) {
        // Same payload as broadcastRedeemReward; only the broadcast action differs, so receivers
        // tell the two apart by action.
        val rewardMap = arguments as? HashMap<String, Any> ?: return
        val rewardInfo = RewardInfo.fromMap(rewardMap)
        val intent = Intent(ChannelMethods.RedeemPrize.value)
        intent.putExtras(Bundle().apply {
            putParcelable(BroadcastParams.Reward.value, rewardInfo)
        })
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    private fun openNotifications() {
        val activity = contextActivity.get() ?: return
        activity.startActivity(IntentsFactory.createPromotionsIntent(activity))
    }

    /**
     * Both url and title must be Strings in the argument map; if either is missing, nothing opens.
     */
    private fun openWebView(arguments: Any) {
        val activity = contextActivity.get() ?: return
        val params = arguments as? Map<*, *> ?: return
        val url = params["url"] as? String ?: return
        val title = params["title"] as? String ?: return
        activity.startActivity(IntentsFactory.createToolBarWebViewIntent(activity, url, title))
    }

    /**
     * Dart passes only the URL; the title comes from this app's string resources.
     */
    private fun openTermsAndPolicies(arguments: Any) {
        val activity = contextActivity.get() ?: return
        val url = arguments as? String ?: return
        val title = activity.getString(R.string.store_terms_and_policies)
        activity.startActivity(IntentsFactory.createToolBarWebViewIntent(activity, url, title))
    }

    /**
     * Logs the auth view with source promotion before opening login, and passes isSignUp through
     * to the login intent.
     */
    private fun openAuth(isSignUp: Boolean) {
        val activity = contextActivity.get() ?: return
        getAnalytics().logEvent("auth", "view", mutableMapOf("from" to "promotion"))
        activity.startActivity(IntentsFactory.createLoginIntent(activity, "promotion", isSignUp, true))
    }

    private fun storeContact() {}

    fun getAnalytics() = analyticsLazy.value

    /**
     * Captures everything needed when settings are requested, so the map can be built once the
     * installation ID task finishes.
     */
    private class UpdateSettingsListener(
        private val version: String,
        private val isDebug: Boolean,
        private val optionalFields: Map<String, String>,
        private val engine: FlutterEngine
    ) : OnCompleteListener<String> {
        override fun onComplete(task: Task<String>) {
            // Optional fields are copied first, so the fixed keys version, isDebug and
            // installationId replace any entry with the same name. A failed lookup sends
            // installationId as null.
            val settings = HashMap<String, Any?>(optionalFields)
            settings["version"] = version
            settings["isDebug"] = isDebug
            settings["installationId"] = if (task.isSuccessful) task.result else null
            MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data")
                .invokeMethod(ChannelMethods.SetSettings.value, settings)
        }
    }

    /**
     * Method names shared with the Dart side. Five of them also serve as local broadcast actions,
     * so receivers must filter on these same values.
     */
    enum class ChannelMethods(val value: String) {
        SetSettings("SettingsChannel.setSettings"),
        SetRoute("SettingsChannel.setRoute"),
        UpdateBadge("Notifications.updateBadge"),
        OpenOrder("Notifications.openSingleOrder"),
        ApplyVoucher("Notifications.applyVoucher"),
        ApplyCartDropOff("Notifications.applyCartDropOff"),
        OpenLoyaltyProgram("Notifications.openLoyaltyProgram"),
        OpenMemberGetMember("Notifications.openMemberGetMember"),
        OpenWebView("Notifications.openWebView"),
        OpenTermsAndPolicies("Notifications.openTermsAndPolicies"),
        SignUp("Auth.signup"),
        SignIn("Auth.signin"),
        StoreContact("Store.contact"),
        RedeemPrize("Loyaltyprograms.redeemPrize"),
        RedeemReward("Rewards.redeemReward")
    }

    /**
     * Intent extra keys used by those broadcasts; Reward is shared by both redeem broadcasts.
     */
    enum class BroadcastParams(val value: String) {
        ReadNotifications("read_notifications"),
        VoucherCode("apply_voucher"),
        DropOffId("drop_off_id"),
        Reward("reward")
    }
}
