package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.stubserver.StubServer
import com.ellenia.direto.utils.AppSettings
import com.facebook.FacebookSdk
import com.google.android.gms.common.api.internal.GoogleApiManager
import java.lang.reflect.Modifier
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/**
 * The app's data layer against the backend stand-in on a free loopback port, which the
 * direto.api_url setting points at; server calls and their answers run on the test's thread.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {

    lateinit var server: StubServer

    val app: DeliveryApplication
        get() = DeliveryApplication.getInstance()

    /** A Wednesday at noon, when the stores are open. */
    val noon: Clock = ZoneId.systemDefault().let { Clock.fixed(LocalDateTime.of(2026, 12, 16, 12, 0).atZone(it).toInstant(), it) }

    /** The backend on the seed and the clock, on a free port or the given one; the app's hosts point at it. */
    fun startServer(seed: Path = Paths.get("stubs/server/seed.json"), clock: Clock = noon, port: Int = 0) {
        // Port 0 lets the system pick a free port.
        server = StubServer(port, seed, clock).start()
        // Set after start, so the URL carries the port actually bound.
        System.setProperty("direto.api_url", server.baseUrl())
        System.setProperty("direto.track_url", server.baseUrl())
    }

    @Before
    fun startBackend() {
        startServer()
        // Server calls and their callbacks finish on the test thread before the next line runs.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // A hook can be registered only once until reset, so it is cleared first.
        RxAndroidPlugins.getInstance().reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        // The API client keeps its cache where the Facebook SDK says; the SDK's own calls don't run
        FacebookSdk.setExecutor { }
        FacebookSdk.setApplicationId("0")
        FacebookSdk.sdkInitialize(app)
        FacebookSdk.setCacheDir(app.cacheDir)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        // Each test has its own application: the singletons that hold the last one's start again
        AppPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Cleared after the reset, so the new instance starts empty.
        AppPreferences.getInstance().getSharedPreferences().edit().clear().commit()
        AppSettings.default.brand = "mahalo-poke"
        AppSettings.default.storeEncoded = "mahalo-poke-pinheiros"
        // Store 101 is the id the per-store keys and carts in the tests use.
        AppSettings.default.storeId = 101
    }

    @After
    fun stopBackend() {
        server.stop()
        // The hooks are cleared so immediate schedulers don't reach other test classes.
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        // Play services' API manager would report a connection that failed here to the next test's screen
        GoogleApiManager::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == GoogleApiManager::class.java }
            .forEach { it.isAccessible = true; it.set(null, null) }
    }

    fun <T> LiveData<T>.current(): T? {
        var current: T? = null
        val observer = androidx.lifecycle.Observer<T> { current = it }
        // observeForever hands over the current value at once if there is one; null means none was
        // set yet.
        observeForever(observer)
        // Removed right away, so reading leaves no observer behind.
        removeObserver(observer)
        return current
    }
}
