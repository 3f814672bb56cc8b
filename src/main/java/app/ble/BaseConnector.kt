/*
 * Base for connectors that open GATT connections. A subclass implements connect for a device,
 * reporting to the given callback, and can read the context and connection options through the
 * accessors.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

/** Opens GATT connections to devices with the given connection options. */
abstract class BaseConnector(
    private val context: Context,
    eventHost: EventHost,
    pairs: Map<Int, UuidPair>,
    connectConfig: ConnectConfig,
    gattOptions: GattOptions,
    private val connectionOptions: GattOptions.ConnectionOptions
) {
    /**
     * Returns the opened BluetoothGatt, whose events go to the callback.
     */
    abstract fun connect(device: BluetoothDevice, callback: GattCallback): BluetoothGatt

    fun context(): Context = context

    fun connectionOptions(): GattOptions.ConnectionOptions = connectionOptions
}
