/*
 * Serves fixed network parameters and opens a network reader in one of two ways: asynchronously,
 * by queuing an OpenReaderTask on ReaderExecutor, or with a blocking SynchronousReader call whose
 * Boolean result is returned.
 */
package app.ble

import android.net.Uri
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController

internal class NetworkReaderControllerImpl(
    private val networkParameters: NetworkParameters,
    private val sessionCallbacks: NetworkCallbacks
) : NetworkReaderController {
    override fun networkConfiguration(): NetworkParameters {
        return networkParameters
    }

    override fun openNetworkReader(source: Uri) {
        ReaderExecutor.execute(OpenReaderTask(this, source))
    }

    override fun openNetworkReaderSynchronous(source: Uri): Boolean {
        // The request key joins host, path and port with no separator; for example, host "h", path
        // "/p" and no port gives "h/p-1", since Uri reports a missing port as -1.
        return SynchronousReader.openSynchronously(
            MobileKeysApi.getInstance().mobileKeys,
            ReaderSessionRequest(
                source.host + source.path + "" + source.port,
                sessionCallbacks
            ),
            SeosResourceImpl(
                networkParameters,
                source
            )
        )
    }
}
