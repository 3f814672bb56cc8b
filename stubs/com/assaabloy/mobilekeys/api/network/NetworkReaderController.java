// Stand-in for the lock SDK's NetworkReaderController interface: opens readers reached over the network.
package com.assaabloy.mobilekeys.api.network;

import android.net.Uri;

public interface NetworkReaderController {
    NetworkParameters networkConfiguration();

    void openNetworkReader(Uri source);

    boolean openNetworkReaderSynchronous(Uri source);
}
