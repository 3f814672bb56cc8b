package app.ble

import android.os.Handler
import android.os.Looper

/** Runs posted tasks in order on its looper's thread, the main thread unless another looper is given. */
class EventHost(looper: Looper = Looper.getMainLooper()) {

    private val handler = Handler(looper)

    fun post(task: Runnable) {
        handler.post(task)
    }
}
