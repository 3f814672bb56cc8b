/*
 * Tracks endpoint setup and the mobile keys it yields. endpointSetup checks an invitation code
 * against CredentialServer, stores the code encrypted under a fixed alias, and keeps the issued
 * keys. endpointUpdate decrypts that stored code to fetch the keys again. A non-null endpoint
 * payload is the only mark of setup, so listMobileKeys, endpointUpdate and unregisterEndpoint all
 * depend on endpointSetup having succeeded. Events are dispatched through the dispatcher exposed
 * here.
 */
package app.ble

import com.assaabloy.mobilekeys.api.MobileKey
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.MobileKeysException
import credentials.CredentialServer
import org.bouncycastle.util.encoders.Base64

/**
 * The endpoint's mobile keys, set up with an invitation code at the credential server. The code is kept
 * in protected storage; the keys are those fetched at setup and at each update.
 */
class MobileKeysImpl : MobileKeys {

    /**
     * A codec of its own, so only this instance can decrypt the stored invitation code.
     */
    private val storage = AesGcmDataCodec()
    private val dispatcher = EventDispatcher()
    /**
     * Non-null exactly while the endpoint is set up; unregisterEndpoint clears it.
     */
    private var endpoint: EncryptedPayload? = null
    private var keys: List<MobileKey> = emptyList()

    fun eventDispatcher(): EventDispatcher = dispatcher

    override fun applicationStartup(callback: MobileKeysCallback) {
        callback.handleMobileKeysTransactionCompleted()
    }

    override fun isEndpointSetupComplete(): Boolean = endpoint != null

    override fun endpointSetup(callback: MobileKeysCallback, invitationCode: String?) {
        // A null or empty code skips the server lookup, so it fails the same way as a code the
        // server does not know.
        val issued = invitationCode?.takeIf { it.isNotEmpty() }?.let { CredentialServer.keysFor(it) }
        if (issued == null) {
            callback.handleMobileKeysTransactionFailed(
                MobileKeysException(MobileKeysException.ErrorCode.INVALID_INVITATION_CODE, "Unknown invitation code.")
            )
            return
        }
        // The check above makes the code non-null here. It is stored as a single part under the
        // fixed alias and replaces any earlier setup.
        endpoint = storage.encryptParts(arrayOf(invitationCode.toByteArray()), ENDPOINT_KEY_ALIAS)
        keys = issued
        callback.handleMobileKeysTransactionCompleted()
    }

    override fun endpointUpdate(callback: MobileKeysCallback) {
        try {
            // invitationCode throws ENDPOINT_NOT_SETUP before setup; the failure then goes to the
            // callback and the old keys stay as they were.
            keys = CredentialServer.keysFor(invitationCode())
            callback.handleMobileKeysTransactionCompleted()
        } catch (e: MobileKeysException) {
            callback.handleMobileKeysTransactionFailed(e)
        }
    }

    override fun listMobileKeys(): List<MobileKey> {
        // Throws instead of returning an empty list, so callers can tell that the endpoint is not
        // set up.
        requireEndpoint()
        return keys
    }

    override fun unregisterEndpoint(callback: MobileKeysCallback) {
        try {
            // Unregistering an endpoint that was never set up reports ENDPOINT_NOT_SETUP instead
            // of completing.
            requireEndpoint()
            endpoint = null
            keys = emptyList()
            callback.handleMobileKeysTransactionCompleted()
        } catch (e: MobileKeysException) {
            callback.handleMobileKeysTransactionFailed(e)
        }
    }

    private fun requireEndpoint(): EncryptedPayload = endpoint ?: throw MobileKeysException(
        MobileKeysException.ErrorCode.ENDPOINT_NOT_SETUP, "The endpoint is not set up."
    )

    /** The stored invitation code; a single stored part comes back as its Base64 text. */
    private fun invitationCode(): String = String(Base64.decode(storage.decryptData(requireEndpoint())))

    private companion object {
        const val ENDPOINT_KEY_ALIAS = "endpoint"
    }
}
