// Stand-in for the registrant that the Flutter tool generates for a module's plugins; the module
// isn't here, so there is no plugin to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
