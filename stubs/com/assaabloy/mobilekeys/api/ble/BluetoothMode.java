// Stand-in for the lock SDK's BluetoothMode: the Bluetooth role used for scanning.
package com.assaabloy.mobilekeys.api.ble;

public enum BluetoothMode {
    CENTRAL
}
