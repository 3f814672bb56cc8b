// Stand-in for the lock SDK's ReaderConnectionCallback: registers listeners for reader connections.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeysApi;

public class ReaderConnectionCallback {

    public ReaderConnectionCallback(Context context) {
    }

    public void registerReceiver(ReaderConnectionListener listener) {
        MobileKeysApi.getInstance().getReaderConnectionController().addListener(listener);
    }
}
