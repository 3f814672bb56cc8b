/*
 * Contract for turning bytes into a payload under a key alias and back again; both directions
 * report failure as ApiException.
 */
package app.ble

import com.assaabloy.mobilekeys.api.internal.util.ApiException

interface CryptoSource {

    @Throws(ApiException::class)
    fun decrypt(payload: EncryptedPayload): ByteArray

    @Throws(ApiException::class)
    fun encrypt(data: ByteArray, keyAlias: String?): EncryptedPayload
}
