// Stand-in for the lock SDK's ScanMode: how scanning trades power for speed.
package com.assaabloy.mobilekeys.api.ble;

public enum ScanMode {
    OPTIMIZE_POWER_CONSUMPTION,
    OPTIMIZE_PERFORMANCE
}
