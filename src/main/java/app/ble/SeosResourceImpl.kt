package app.ble

import android.net.Uri
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import java.net.HttpURLConnection
import java.net.URL

/**
 * The reader at [source], reached over plain HTTP: a key's identifier is posted to it, and the reader
 * answers 200 when it opens.
 */
class SeosResourceImpl(private val networkParameters: NetworkParameters, private val source: Uri) {

    fun present(keyIdentifier: String): Boolean {
        val connection = URL(source.toString()).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = networkParameters.timeoutMillis
            connection.readTimeout = networkParameters.timeoutMillis
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(keyIdentifier.toByteArray()) }
            return connection.responseCode == HttpURLConnection.HTTP_OK
        } finally {
            connection.disconnect()
        }
    }
}
