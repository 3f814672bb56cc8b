// Stand-in for the Flutter embedding's BinaryMessenger: keeps each channel's handler under the channel's
// name and lets the host side reach it by that name, with no codec and no threads.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    private final Map<String, Object> handlers = new HashMap<>();

    void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    /** Host side: a method call that Dart sends on the channel. */
    public void invokeMethod(String channel, String method, Map<String, Object> arguments, MethodChannel.Result result) {
        ((MethodChannel.MethodCallHandler) handlers.get(channel)).onMethodCall(new MethodCall(method, arguments), result);
    }

    /** Host side: Dart starts listening on the event channel. */
    public void listen(String channel, Object arguments, EventChannel.EventSink sink) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onListen(arguments, sink);
    }

    /** Host side: Dart cancels its subscription to the event channel. */
    public void cancel(String channel, Object arguments) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onCancel(arguments);
    }
}
