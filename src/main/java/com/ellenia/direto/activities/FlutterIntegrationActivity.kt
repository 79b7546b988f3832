/*
 * Shows a Flutter screen on an engine taken from FlutterEngineCache under a fixed id, instead of
 * building a new one, and slides out with the bottom_down animation when finished.
 */
package com.ellenia.direto.activities

import android.content.Context
import com.ellenia.mahaloPoke.R
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

class FlutterIntegrationActivity : FlutterActivity() {


    override fun getCachedEngineId(): String = ENGINE_ID

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_down)
    }

    /**
     * Returns whatever the cache holds under ENGINE_ID, so the engine must be stored there
     * beforehand; otherwise this yields null.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return FlutterEngineCache.getInstance().get(ENGINE_ID)
    }

    companion object {
        private const val ENGINE_ID = "sai-de-perna-amarela_engine"

    }

}
