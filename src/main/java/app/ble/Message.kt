package app.ble

/** A message of the given type, dispatched like an event. */
open class Message(val type: Messages.Type, vararg data: Pair<String, Any?>) : MobileKeysEvent {
    override val data: List<Pair<String, Any?>> = data.toList()
}
