/*
 * Events copy their vararg key and value pairs into a list, in the order passed.
 */
package app.ble

open class BaseMobileKeysEvent(val type: MobileKeysEvent.Type, vararg data: Pair<String, Any?>) : MobileKeysEvent {
    override val data: List<Pair<String, Any?>> = data.toList()
}
