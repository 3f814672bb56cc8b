/*
 * Exercises AesGcmDataCodec through its encryptParts, decryptData and decryptSplit, and collects
 * the events dispatched to TestSdk's dispatcher to check what each decryption failure reports. It
 * covers a round trip, then three payloads that cannot be decrypted, each of which must throw with
 * an InvalidKeyException cause.
 */
package app.ble

import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.InvalidKeyException

@RunWith(RobolectricTestRunner::class)
class EncryptedDataCodecTest {

    private val events = mutableListOf<MobileKeysEvent>()
    private val codec = AesGcmDataCodec()

    @Before
    fun listenToTheSdk() {
        // Every event the SDK dispatches during a test is collected here.
        TestSdk.initialized(RuntimeEnvironment.getApplication()).eventDispatcher().addListener { events += it }
    }

    @Test
    fun encryptedPartsComeBackJoined() {
        val payload = codec.encryptParts(arrayOf("ab".toByteArray(), "cd".toByteArray()), "alias")

        // Base64 of each part, joined with the hidden separator.
        assertEquals("YWI=Y2Q=", String(codec.decryptData(payload)))
        // A successful round trip reports no event.
        assertEquals(emptyList<MobileKeysEvent>(), events)
    }

    @Test
    fun payloadsThatDoNotFitTheKeyAreReported() {
        val payload = codec.encryptParts(arrayOf("ab".toByteArray()), "alias")
        // Changing one ciphertext byte makes the GCM tag check fail.
        val tampered = EncryptedPayload("alias", payload.iv, payload.cipherText.copyOf().also { it[0]++ })
        // Another codec makes its own random key for the same alias, so its payload fails the tag
        // check here.
        val foreign = AesGcmDataCodec().encryptParts(arrayOf("ab".toByteArray()), "alias")
        // No key was ever made for "other", so decryption fails before any cipher runs.
        val unknownAlias = EncryptedPayload("other", payload.iv, payload.cipherText)

        for (input in listOf(tampered, foreign, unknownAlias)) {
            val failure = assertThrows(ApiException::class.java) { codec.decryptData(input) }
            assertTrue(failure.cause is InvalidKeyException)
        }
        // Each of the three failures is also reported once as an InvalidKeyEvent.
        assertEquals(3, events.count { it is InvalidKeyEvent })

        // decryptSplit is expected to report the same failure as a DataStorageEvent with
        // DECRYPTION.
        assertThrows(ApiException::class.java) { codec.decryptSplit(tampered) }
        assertEquals(DataStorageEvent.Failure.DECRYPTION, (events.last() as DataStorageEvent).failure)
    }
}
