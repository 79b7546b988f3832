// Stand-in for Flutter's embedding (io.flutter:flutter_embedding), which no registry serves: only
// the members this app calls. There is no Flutter UI; the activity attaches to an engine the way
// the real one chooses it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As the real embedding: a cached engine id wins, then provideFlutterEngine, then a new engine
        String cachedEngineId = getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedEngineId + "'");
            }
            return;
        }
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
    }

    public String getCachedEngineId() {
        // Always null here; Flutter's FlutterActivity reads the id from the launching intent's
        // extras.
        return null;
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }
}
