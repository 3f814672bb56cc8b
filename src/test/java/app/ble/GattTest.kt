/*
 * Runs GATT client and server code on Robolectric's shadow Bluetooth. It checks that GattConnector
 * opens a connection bound to the given callback. It also checks that the server callback answers
 * requests at once but defers listener calls until the main looper runs the tasks it posted to the
 * host.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.Reference
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class GattTest {

    private val context = RuntimeEnvironment.getApplication()
    private val bluetooth = context.getSystemService(BluetoothManager::class.java)!!
    /**
     * A fixed address gives a shadow device that records the GATT connections made to it.
     */
    private val device = bluetooth.adapter.getRemoteDevice("00:11:22:33:44:55")

    @Test
    fun connectorOpensAGattConnection() {
        val callback = GattCallback()
        // Direct connection over LE with the 1M PHY, which is passed to connectGatt.
        val options = GattOptions.ConnectionOptions(false, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK)

        // The connector's other arguments are empty; only the context and options take part in
        // connect.
        val gatt = GattConnector(context, EventHost(), emptyMap(), ConnectConfig(), GattOptions(), options)
            .connect(device, callback)

        // The opened connection must report to the exact callback passed in.
        assertSame(callback, shadowOf(gatt).gattCallback)
        // Exactly one connection was made to the device.
        assertEquals(listOf(gatt), shadowOf(device).bluetoothGatts)
    }

    @Test
    fun serverEventsReachTheListenerWhenTheHostRunsThem() {
        val heard = mutableListOf<String>()
        val listener = object : ServerListener {
            override fun onCharacteristicWrite(device: BluetoothDevice, value: ByteArray) { heard += String(value) }
            override fun onConnectionStateChange(device: BluetoothDevice, newState: Int) { heard += "state $newState" }
            override fun onNotificationsEnabled(device: BluetoothDevice) { heard += "enabled" }
            override fun onNotificationsDisabled(device: BluetoothDevice) { heard += "disabled" }
            override fun onMtuChanged(device: BluetoothDevice, mtu: Int) { heard += "mtu $mtu" }
            override fun onNotificationSent(device: BluetoothDevice, status: Int) { heard += "sent $status" }
        }
        val host = EventHost() // the callback holds its host weakly: the owner keeps it
        val callback = GattServerCallback(host, listener)
        val server = bluetooth.openGattServer(context, callback)
        // The callback needs the server to send responses to requests.
        callback.setGattServer(server)
        val descriptor = BluetoothGattDescriptor(UUID.randomUUID(), 0)

        // Needs a response, and the written "hi" is expected back as the response value.
        callback.onCharacteristicWriteRequest(device, 1, BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0), false, true, 0, "hi".toByteArray())
        // Does not need a response, so it adds nothing to the server's responses.
        callback.onDescriptorWriteRequest(device, 2, descriptor, false, false, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        // Needs a response; the two zero bytes of DISABLE_NOTIFICATION_VALUE come back as its
        // value.
        callback.onDescriptorWriteRequest(device, 3, descriptor, false, true, 0, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
        // New state 2 is BluetoothProfile.STATE_CONNECTED.
        callback.onConnectionStateChange(device, 0, 2)
        callback.onMtuChanged(device, 185)
        callback.onNotificationSent(device, 0)
        // Nothing reaches the listener yet, because each event was only posted to the main thread.
        assertEquals(emptyList<String>(), heard)

        shadowOf(Looper.getMainLooper()).idle()
        // Keeps the host reachable until its posted tasks have run.
        Reference.reachabilityFence(host)
        // The listener hears the events in the order they were posted.
        assertEquals(listOf("hi", "enabled", "disabled", "state 2", "mtu 185", "sent 0"), heard)
        // Only the two requests that needed a response were answered, each echoing its written
        // value.
        assertEquals(listOf("hi", "\u0000\u0000"), shadowOf(server).responses.map { String(it) })
    }
}
