/*
 * Checks runAsyncOnPool: the work runs off the main thread, and its result or failure is handed to
 * the matching callback on the main thread. get waits for each background run, but the test
 * expects nothing to arrive until the main looper is idled.
 */
package app.ble

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsyncTaskTest {

    private val mainThread = Looper.getMainLooper().thread
    private val delivered = mutableListOf<Any?>()

    @Test
    fun resultOrFailureComesBackOnTheMainThread() {
        // The work records whether it ran off the main thread, and the result callback records
        // whether it runs on it.
        runAsyncOnPool({ Thread.currentThread() != mainThread }, { fail("no failure expected") }) { offMain ->
            delivered.addAll(listOf(offMain, Thread.currentThread() == mainThread))
        }.get()
        // Work that throws must reach the failure callback with its exception, here "broken".
        runAsyncOnPool<String>({ throw IllegalStateException("broken") }, { error ->
            delivered.addAll(listOf(error.message, Thread.currentThread() == mainThread))
        }) { fail("no result expected") }.get()
        // A null result counts as a result, not a failure.
        runAsyncOnPool<String?>({ null }, { fail("no failure expected") }) { delivered.add(it) }.get()
        assertEquals(emptyList<Any>(), delivered)

        // Running the posted deliveries gives the expected order: true and true, then "broken" and
        // true, then null.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true, "broken", true, null), delivered)
    }
}
