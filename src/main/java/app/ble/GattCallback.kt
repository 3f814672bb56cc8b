package app.ble

import android.bluetooth.BluetoothGattCallback

/** The callback of a GATT client connection. */
open class GattCallback : BluetoothGattCallback()
