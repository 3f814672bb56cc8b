package app.ble

/** A session with a network reader, and who is told of its outcome. */
class ReaderSessionRequest(val session: String, val callbacks: NetworkCallbacks)
