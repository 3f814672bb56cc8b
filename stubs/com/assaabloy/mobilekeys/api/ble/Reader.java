// Stand-in for the lock SDK's Reader: a lock's reader, known by its lock service code.
package com.assaabloy.mobilekeys.api.ble;

public class Reader {

    private final int lockServiceCode;

    public Reader(int lockServiceCode) {
        this.lockServiceCode = lockServiceCode;
    }

    public int getLockServiceCode() {
        return lockServiceCode;
    }
}
