package app.ble

import android.os.Handler
import android.os.Looper

/** Runs posted tasks in order on the main thread. */
class EventHost {

    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        handler.post(task)
    }
}
