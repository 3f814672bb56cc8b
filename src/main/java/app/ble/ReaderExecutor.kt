package app.ble

import java.util.concurrent.Executors

/** Runs reader tasks off the calling thread, one at a time. */
object ReaderExecutor {

    private val executor = Executors.newSingleThreadExecutor { task ->
        Thread(task, "network-reader").apply { isDaemon = true }
    }

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
