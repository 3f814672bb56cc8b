package app.ble

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysException
import java.io.IOException

object SynchronousReader {

    /**
     * Presents the first activated key to the reader and tells the request's callbacks whether the
     * reader opened. No activated key, an unreachable reader or a refusal is "not opened".
     */
    fun openSynchronously(mobileKeys: MobileKeys?, request: ReaderSessionRequest, resource: SeosResourceImpl): Boolean {
        val opened = try {
            val key = mobileKeys?.listMobileKeys()?.firstOrNull { it.isActivated }
            key != null && resource.present(key.identifier.value())
        } catch (e: MobileKeysException) {
            false
        } catch (e: IOException) {
            false
        }
        request.callbacks.onReaderOpened(request.session, opened)
        return opened
    }
}
