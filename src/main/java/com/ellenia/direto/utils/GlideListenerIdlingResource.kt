package com.ellenia.direto.utils

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the image loads still running, so a test can wait until every image is shown: each load
 * takes a listener from create(), which counts the load until it succeeds or fails.
 */
object GlideListenerIdlingResource {

    private val pending = AtomicInteger()

    @JvmStatic
    val isIdle: Boolean
        get() = pending.get() == 0

    @JvmStatic
    fun <T> create(): Listener<T> = Listener()

    @JvmStatic
    fun <T> listener(): Listener<T> = create()

    class Listener<T> internal constructor() : RequestListener<T> {

        private var done = false

        init {
            // Counted from creation, so a listener made but never given to a load keeps isIdle
            // false.
            pending.incrementAndGet()
        }

        private fun finish(): Boolean {
            // The done flag under the lock makes a load reported more than once count down only
            // once.
            synchronized(this) {
                if (!done) {
                    done = true
                    pending.decrementAndGet()
                }
            }
            // lets Glide go on to the target
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean) = finish()

        override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean) = finish()
    }
}
