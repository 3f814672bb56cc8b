// Stand-in for the lock SDK's OpeningResult: the status payload a reader sends when it closes.
package com.assaabloy.mobilekeys.api.ble;

public class OpeningResult {

    private final byte[] statusPayload;

    public OpeningResult(byte[] statusPayload) {
        this.statusPayload = statusPayload;
    }

    public byte[] getStatusPayload() {
        return statusPayload;
    }
}
