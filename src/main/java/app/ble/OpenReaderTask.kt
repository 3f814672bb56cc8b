package app.ble

import android.net.Uri
import com.assaabloy.mobilekeys.api.network.NetworkReaderController

/** Opens the controller's reader at [source], synchronously, on the thread that runs it. */
class OpenReaderTask(private val controller: NetworkReaderController, private val source: Uri) : Runnable {
    override fun run() {
        controller.openNetworkReaderSynchronous(source)
    }
}
