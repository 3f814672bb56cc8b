/*
 * Drives NetworkReaderControllerImpl against loopback HTTP servers that stand in for network
 * readers. Each test sets up the endpoint through TestSdk with a key issued by CredentialServer,
 * opens a reader, and checks what the callbacks were told and which key identifiers reached a
 * server. Results arrive through a blocking queue, so a background open can be awaited with a
 * timeout.
 */
package app.ble

import android.net.Uri
import com.assaabloy.mobilekeys.api.MobileKey
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.sun.net.httpserver.HttpServer
import credentials.CredentialServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetworkReaderControllerImplTest {

    /**
     * Servers started by a test, stopped after it.
     */
    private val servers = mutableListOf<HttpServer>()
    /**
     * Synchronized because the server handles requests on its own threads.
     */
    private val presented = Collections.synchronizedList(mutableListOf<String>())
    /**
     * A blocking queue lets the test wait for a result that arrives from another thread.
     */
    private val told = LinkedBlockingQueue<Boolean>()
    /**
     * A two-second timeout, used for both connecting and reading.
     */
    private val controller = NetworkReaderControllerImpl(NetworkParameters(2000), object : NetworkCallbacks {
        override fun onReaderOpened(session: String, opened: Boolean) = told.put(opened)
    })

    /** Plays a network reader on loopback that answers [status] to each key presented. */
    private fun reader(status: Int): Uri {
        // Port 0 lets the system pick a free port, which is read back for the Uri.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/door") { exchange ->
            presented += String(exchange.requestBody.readBytes())
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        servers += server.apply { start() }
        return Uri.parse("http://127.0.0.1:${server.address.port}/door")
    }

    private fun endpointWithKey(identifier: String, activated: Boolean) {
        // The key's identifier also serves as the invitation code that endpointSetup looks up.
        CredentialServer.issue(identifier, MobileKey(identifier, activated, null, null, null, null, null, null, null, null, null))
        // A failed setup rethrows the exception, so a broken setup fails the test instead of going
        // unnoticed.
        TestSdk.initialized(RuntimeEnvironment.getApplication()).endpointSetup(object : MobileKeysCallback {
            override fun handleMobileKeysTransactionCompleted() {}
            override fun handleMobileKeysTransactionFailed(e: MobileKeysException) = throw e
        }, identifier)
    }

    @After
    fun stopReaders() = servers.forEach { it.stop(0) }

    @Test
    fun acceptingReaderOpensSynchronouslyAndInTheBackground() {
        endpointWithKey("door-key", true)
        val source = reader(200)

        // The synchronous call answers true, and its callback puts true on the queue before it
        // returns.
        assertTrue(controller.openNetworkReaderSynchronous(source))
        // Returns without waiting; its outcome is picked up from the queue below.
        controller.openNetworkReader(source)

        // poll returns null if no result arrives within five seconds, which fails the comparison.
        assertEquals(listOf(true, true), listOf(told.poll(5, TimeUnit.SECONDS), told.poll(5, TimeUnit.SECONDS)))
        assertEquals(listOf("door-key", "door-key"), presented)
    }

    @Test
    fun refusingOrUnreachableReaderOrNoActivatedKeyDoesNotOpen() {
        endpointWithKey("refused-key", true)
        // The key is presented, but a 403 means the reader did not open.
        assertFalse(controller.openNetworkReaderSynchronous(reader(403)))
        val unreachable = reader(200)
        // The server is stopped, so connecting fails and no key is presented.
        servers.last().stop(0)
        assertFalse(controller.openNetworkReaderSynchronous(unreachable))

        // Setting up again with an inactive key leaves no activated key, so nothing is presented
        // and the reader does not open.
        endpointWithKey("inactive-key", false)
        assertFalse(controller.openNetworkReaderSynchronous(reader(200)))

        assertEquals(listOf(false, false, false), told.toList())
        // Only the refusing reader received a key; the stopped server and the inactive key sent
        // nothing.
        assertEquals(listOf("refused-key"), presented)
    }
}
