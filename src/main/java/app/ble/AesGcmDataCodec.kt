/*
 * Encrypts and decrypts byte arrays with AES-GCM, with one key per alias. encrypt makes a 256-bit
 * AES key the first time it sees an alias and keeps it in an in-memory map, and decrypt looks that
 * key up again by the payload's alias. Because keys live only in this instance, a payload can be
 * decrypted only by the codec that made it. Every failure surfaces as an ApiException, and a
 * missing key or a failed tag check carries an InvalidKeyException cause.
 */
package app.ble

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/** Encrypts with AES-GCM under one key per alias, made on first use and kept by this codec. */
class AesGcmDataCodec : EncryptedDataCodec() {

    /**
     * A null alias is a valid map key, so it gets its own key like any other alias.
     */
    private val keys = HashMap<String?, SecretKey>()
    private val random = SecureRandom()

    override fun encrypt(data: ByteArray, keyAlias: String?): EncryptedPayload = try {
        val key = keys.getOrPut(keyAlias) { KeyGenerator.getInstance("AES").apply { init(256) }.generateKey() }
        // Each call gets a fresh random 12-byte IV, because GCM must not reuse an IV under the
        // same key; the payload carries the IV so it can be decrypted.
        val iv = ByteArray(12).also { random.nextBytes(it) }
        EncryptedPayload(keyAlias, iv, cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data))
    } catch (e: GeneralSecurityException) {
        throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
    }

    override fun decrypt(payload: EncryptedPayload): ByteArray {
        val key = keys[payload.keyAlias] ?: throw ApiException(
            InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED,
            InvalidKeyException("No key for alias ${payload.keyAlias}")
        )
        return try {
            cipher(Cipher.DECRYPT_MODE, key, payload.iv).doFinal(payload.cipherText)
        } catch (e: AEADBadTagException) {
            throw ApiException(
                InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED,
                InvalidKeyException("Payload does not fit the key of ${payload.keyAlias}", e)
            )
        } catch (e: GeneralSecurityException) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        }
    }

    /**
     * The 128-bit tag is appended to the output, so a 5-byte input encrypts to 21 bytes.
     */
    private fun cipher(mode: Int, key: SecretKey, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, key, GCMParameterSpec(128, iv)) }
}
