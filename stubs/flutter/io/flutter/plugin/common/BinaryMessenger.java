// Stand-in for Flutter's embedding, which no registry serves: the link of the method channels
// between the Android side and the Dart side (here the engine's DartExecutor).
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Flutter's BinaryMessenger sets byte message handlers instead, with no method decoding.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void sendToDart(String channel, MethodCall call);
}
