/*
 * Holds the options a connector uses when opening GATT. The outer class has no state of its own;
 * ConnectionOptions carries three values that can only be read once it is built.
 */
package app.ble

class GattOptions {

    /** The arguments of BluetoothDevice.connectGatt. */
    class ConnectionOptions(
        private val autoConnect: Boolean,
        private val transportFlags: Int,
        private val physicalFlags: Int
    ) {
        fun autoConnect(): Boolean = autoConnect

        fun transportFlags(): Int = transportFlags

        fun physicalFlags(): Int = physicalFlags
    }
}
