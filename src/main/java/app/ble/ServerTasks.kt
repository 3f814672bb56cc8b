/*
 * Runnables that GattServerCallback posts to its host, one per kind of server event. Each task
 * holds the callback and reads its listener only when run, so the listener is called on the host's
 * thread and not on the Bluetooth binder thread. The test shows the delivered values and the order
 * of posting preserved.
 */
package app.ble

import android.bluetooth.BluetoothDevice

/* The tasks that GattServerCallback posts: each tells the callback's listener what happened. */

class CharacteristicWriteTask(
    private val callback: GattServerCallback,
    private val device: BluetoothDevice,
    private val value: ByteArray
) : Runnable {
    /**
     * Passes on the written bytes unchanged.
     */
    override fun run() = callback.listener.onCharacteristicWrite(device, value)
}

/**
 * The constructor takes the state before the device, and run hands them to the listener in the
 * opposite order.
 */
class ConnectionStateTask(
    private val callback: GattServerCallback,
    private val newState: Int,
    private val device: BluetoothDevice
) : Runnable {
    override fun run() = callback.listener.onConnectionStateChange(device, newState)
}

/**
 * Posted when a descriptor write enables notifications; the test drives it with
 * ENABLE_NOTIFICATION_VALUE.
 */
class DescriptorEnableTask(private val callback: GattServerCallback, private val device: BluetoothDevice) : Runnable {
    override fun run() = callback.listener.onNotificationsEnabled(device)
}

/**
 * Posted when a descriptor write disables them with DISABLE_NOTIFICATION_VALUE.
 */
class DescriptorDisableTask(private val callback: GattServerCallback, private val device: BluetoothDevice) : Runnable {
    override fun run() = callback.listener.onNotificationsDisabled(device)
}

/**
 * Arguments are in the order mtu, then device, and are swapped when passed to the listener.
 */
class MtuChangedTask(
    private val callback: GattServerCallback,
    private val mtu: Int,
    private val device: BluetoothDevice
) : Runnable {
    override fun run() = callback.listener.onMtuChanged(device, mtu)
}

/**
 * The status is passed on as the server reported it.
 */
class NotificationSentTask(
    private val callback: GattServerCallback,
    private val status: Int,
    private val device: BluetoothDevice
) : Runnable {
    override fun run() = callback.listener.onNotificationSent(device, status)
}
