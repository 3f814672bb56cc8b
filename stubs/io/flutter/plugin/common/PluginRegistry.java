// Stand-in for the Flutter embedding's PluginRegistry: the registrar that the host hands to a plugin.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {

    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
