// Stand-in for the lock SDK's RssiSensitivity: how near a reader must be to open.
package com.assaabloy.mobilekeys.api.ble;

public enum RssiSensitivity {
    LOW,
    NORMAL,
    HIGH
}
