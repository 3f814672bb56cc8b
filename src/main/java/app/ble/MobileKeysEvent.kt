package app.ble

/** An event of the mobile keys API, with its data as key and value pairs in the order given. */
interface MobileKeysEvent {
    val data: List<Pair<String, Any?>>

    enum class Type {
        PAYLOAD_REQUEST,
        INVALID_KEY,
        DATA_STORAGE
    }
}
