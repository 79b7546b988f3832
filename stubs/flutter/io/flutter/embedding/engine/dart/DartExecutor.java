// Stand-in for Flutter's embedding, which no registry serves. There is no Dart VM: the executor
// is the messenger of the engine's channels. Calls the Android side makes are kept per channel
// (callsToDart) and a call from the Dart side is played with invokeFromDart.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sentToDart = new HashMap<>();
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        // no Dart code to run
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler != null) {
            handlers.put(channel, handler);
        } else {
            handlers.remove(channel);
        }
    }

    @Override
    public void sendToDart(String channel, MethodCall call) {
        List<MethodCall> calls = sentToDart.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            sentToDart.put(channel, calls);
        }
        calls.add(call);
    }

    public List<MethodCall> callsToDart(String channel) {
        List<MethodCall> calls = sentToDart.get(channel);
        return calls != null ? calls : new ArrayList<MethodCall>();
    }

    // What the Dart side does with invokeMethod: the Android handler of the channel answers, or
    // result.notImplemented() when no handler is set
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }

    public static class DartEntrypoint {

        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            // Flutter's default entrypoint also carries the app bundle's path.
            return new DartEntrypoint("main");
        }
    }
}
