// Stand-in for the lock SDK's NetworkParameters: how network readers are reached.
package com.assaabloy.mobilekeys.api.network;

public class NetworkParameters {

    private final int timeoutMillis;

    public NetworkParameters(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
