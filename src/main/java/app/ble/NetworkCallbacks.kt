package app.ble

/** Told whether the reader of a network session opened. */
interface NetworkCallbacks {
    fun onReaderOpened(session: String, opened: Boolean)
}
