package app.ble

import java.util.concurrent.CopyOnWriteArrayList

/** Hands each dispatched event to every listener added to it, in the order they were added. */
class EventDispatcher {

    private val listeners = CopyOnWriteArrayList<(MobileKeysEvent) -> Unit>()

    fun addListener(listener: (MobileKeysEvent) -> Unit) {
        listeners.add(listener)
    }

    fun dispatch(event: MobileKeysEvent?) {
        event?.let { listeners.forEach { listener -> listener(it) } }
    }
}
