package app.ble

import android.bluetooth.BluetoothDevice

/** Told of a GATT server's events, on the event host's thread. */
interface ServerListener {
    fun onCharacteristicWrite(device: BluetoothDevice, value: ByteArray)

    fun onConnectionStateChange(device: BluetoothDevice, newState: Int)

    fun onNotificationsEnabled(device: BluetoothDevice)

    fun onNotificationsDisabled(device: BluetoothDevice)

    fun onMtuChanged(device: BluetoothDevice, mtu: Int)

    fun onNotificationSent(device: BluetoothDevice, status: Int)
}
