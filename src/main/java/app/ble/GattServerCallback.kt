/*
 * Receives GATT server events and forwards each one as a task object posted to an EventHost:
 * characteristic writes, descriptor writes, connection state changes, MTU changes and sent
 * notifications. Most handlers first pass the event to BaseServerCallback and then post their
 * task. Requests that ask for a reply are answered through the server handed to setGattServer, so
 * that server has to be set before such requests arrive.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer

import java.lang.ref.WeakReference
import java.util.Arrays

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GattServerCallback(
    eventHost: EventHost,
    val listener: ServerListener
) : BaseServerCallback() {

    private var gattServer: BluetoothGattServer? = null
    private val logger: Logger = LoggerFactory.getLogger(GattServerCallback::class.java)
    /**
     * Held weakly so this callback does not keep the host alive; when get() returns null, the
     * event is dropped without a task.
     */
    private val hostRef = WeakReference<EventHost>(eventHost)

    /**
     * Always replies GATT_SUCCESS with offset 0 and echoes the request's own value back; does
     * nothing while gattServer is still null.
     */
    private fun respond(device: BluetoothDevice, requestId: Int, value: ByteArray) {
        gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value)
    }

    fun setGattServer(server: BluetoothGattServer) {
        gattServer = server
    }

    override fun onCharacteristicWriteRequest(
        device: BluetoothDevice, requestId: Int,
        characteristic: BluetoothGattCharacteristic,
        preparedWrite: Boolean, responseNeeded: Boolean,
        offset: Int, value: ByteArray
    ) {
        super.onCharacteristicWriteRequest(
            device,
            requestId,
            characteristic,
            preparedWrite,
            responseNeeded,
            offset,
            value
        )

        // The task is posted before any response is sent, so the write is queued for handling
        // whether or not the client asked for a reply.
        hostRef.get()?.apply {
            post(CharacteristicWriteTask(this@GattServerCallback, device, value))
        }

        if (responseNeeded) {
            respond(device, requestId, value)
        }
    }

    override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        super.onConnectionStateChange(device, status, newState)

        hostRef.get()?.apply {
            post(ConnectionStateTask(this@GattServerCallback, newState, device))
        }
    }

    override fun onDescriptorWriteRequest(
        device: BluetoothDevice,
        requestId: Int,
        descriptor: BluetoothGattDescriptor,
        preparedWrite: Boolean,
        responseNeeded: Boolean,
        offset: Int,
        value: ByteArray
    ) {
        super.onDescriptorWriteRequest(
            device, requestId, descriptor,
            preparedWrite, responseNeeded, offset, value
        )

        // Only the two standard notification enable and disable values post a task; any other
        // value posts nothing but is still answered below.
        when {
            Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, value) -> {
                StringBuilder(StringDecoder.decodeKeyed("", '\u0019', '\u00ed', '\u0003')).append(device)
                hostRef.get()?.apply {
                    post(DescriptorEnableTask(this@GattServerCallback, device))
                }
            }
            Arrays.equals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, value) -> {
                StringBuilder(StringDecoder.decode("", '\u00c2', '\u0001')).append(device)
                hostRef.get()?.apply {
                    post(DescriptorDisableTask(this@GattServerCallback, device))
                }
            }
        }

        if (responseNeeded) {
            // The descriptor's stored value is updated only when a response is requested, so a
            // write without a reply leaves it unchanged.
            descriptor.value = value
            respond(device, requestId, value)
        }
    }

    /**
     * Unlike the other handlers, this one does not call super first; it only forwards the new mtu
     * together with the device.
     */
    override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        hostRef.get()?.apply {
            post(MtuChangedTask(this@GattServerCallback, mtu, device))
        }
    }

    override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        super.onNotificationSent(device, status)
        hostRef.get()?.apply {
            post(NotificationSentTask(this@GattServerCallback, status, device))
        }
    }
}
