package app.ble

import android.bluetooth.BluetoothGattServerCallback

/** The callback of a GATT server. */
open class BaseServerCallback : BluetoothGattServerCallback()
