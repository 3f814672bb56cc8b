/*
 * Opens a GATT client link to a device by passing BaseConnector's context and connection options
 * into the platform connectGatt call.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

class GattConnector(
    context: Context,
    eventHost: EventHost,
    pairs: Map<Int, UuidPair>,
    connectConfig: ConnectConfig,
    gattOptions: GattOptions,
    opts: GattOptions.ConnectionOptions
) : BaseConnector(context, eventHost, pairs, connectConfig, gattOptions, opts) {

    /**
     * Auto-connect, transport and PHY arguments are read from connectionOptions() on each call,
     * and callback receives the link's events.
     */
    override fun connect(device: BluetoothDevice, callback: GattCallback): BluetoothGatt =
        device.connectGatt(
            context(), connectionOptions().autoConnect(), callback,
            connectionOptions().transportFlags(), connectionOptions().physicalFlags()
        )
}
