package app.ble

import java.io.Closeable

/** Closes, last registered first, everything registered with it. */
class CloseableScope : Closeable {

    private val closeables = ArrayDeque<Closeable>()

    fun <T : Closeable> register(closeable: T): T = closeable.also { closeables.addFirst(it) }

    override fun close() {
        while (closeables.isNotEmpty()) {
            closeables.removeFirst().close()
        }
    }
}
