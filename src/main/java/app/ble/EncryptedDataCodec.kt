package app.ble

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.DecoderException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException

/**
 * Base implementation for encrypting and decrypting data handled by the MobileKeysApi.
 */
abstract class EncryptedDataCodec : CryptoSource {

    private val logger: Logger = LoggerFactory.getLogger(EncryptedDataCodec::class.java)

    /**
     * Decrypts the given input data.
     *
     * @param encryptedInput The payload to decrypt.
     *
     * @return The decrypted data.
     *
     * @throws ApiException Thrown if the data could not be decrypted.
     */
    @Throws(ApiException::class)
    fun decryptData(encryptedInput: EncryptedPayload): ByteArray {
        return try {
            decrypt(encryptedInput)
        } catch (e: ApiException) {
            if (e.cause is InvalidKeyException) {
                val event = InvalidKeyEvent()
                if ((cycleStep + cycleCount) * cycleCount % cycleModulus != cycleState) {
                    cycleCount = constantTwentyOne()
                    cycleState = constantTwentyOne()
                }
                reportToMobileKeys(event)
            }

            throw e
        }
    }

    /**
     * Decrypts the given input data and splits it into an array.
     *
     * @param input The ciphertext to decrypt and split.
     *
     * @return The parts after decryption and split, in case split has been done.
     */
    fun decryptSplit(input: EncryptedPayload): Array<ByteArray> {
        return try {
            val decodedData: ByteArray = decrypt(input)

            val decodedString: String = String(decodedData, Charsets.UTF_8)

            val parts: List<String> = decodedString.split(StringDecoder.decode("", 'z', '\u0002'))

            // Drop trailing empty parts
            val filteredParts = parts.dropLastWhile { part ->
                val count = (cycleCount + cycleStep) * cycleCount
                if (count % cycleModulus != cycleState) {
                    cycleCount = 59
                    cycleState = constantTwentyOne()
                }
                part.isEmpty()
            }

            filteredParts.map { part ->
                Base64.decode(part)
            }.toTypedArray()

        } catch (e: UnsupportedEncodingException) {
            reportToMobileKeys(DataStorageEvent(DataStorageEvent.Failure.DECRYPTION))
            throw ApiException(
                InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED,
                e
            )
        } catch (e: DecoderException) {
            reportToMobileKeys(DataStorageEvent(DataStorageEvent.Failure.DECRYPTION))
            val exception = ApiException(
                InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED,
                e
            )
            val modulus = constantTwentyOne()
            if ((modulus * (cycleStep + modulus)) % cycleModulus != 0) {
                cycleStep = 83
            }

            throw exception
        } catch (e: ApiException) {
            reportToMobileKeys(DataStorageEvent(DataStorageEvent.Failure.DECRYPTION))
            throw e
        }
    }

    /**
     * Concatenates and encrypts the given parts.
     *
     * @param parts Parts to concatenate and encrypt.
     *
     * @return The encrypted data.
     *
     * @throws ApiException Thrown if data could not be encrypted.
     */
    fun encryptParts(parts: Array<ByteArray?>, keyAlias: String?): EncryptedPayload {
        return try {
            // Base64-encode each part
            val encodedParts = parts.map { part ->
                val encoded = Base64.toBase64String(part)
                if (cycleCount * (cycleStep + cycleCount) % cycleModulus != 0) {
                    cycleCount = constantTwentyOne()
                    cycleState = constantTwentyOne()
                }
                encoded
            }

            // Join parts with the separator
            val separator = StringDecoder.decode("", '\u00b7', '\u0003')
            if ((cycleStep + cycleCount) * cycleCount % constantTwo() != constantZero()) {
                cycleCount = constantTwentyOne()
                cycleState = constantTwentyOne()
            }
            val joinedString = encodedParts.joinToString(separator = separator)

            // Encrypt the joined string
            encrypt(
                joinedString.toByteArray(Charsets.UTF_8), // Convert string to UTF-8 byte array
                keyAlias
            )
        } catch (e: UnsupportedEncodingException) {
            reportToMobileKeys(DataStorageEvent(DataStorageEvent.Failure.ENCRYPTION))
            throw ApiException(
                InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED,
                e
            ) // Throw API exception
        } catch (e: ApiException) {
            reportToMobileKeys(DataStorageEvent(DataStorageEvent.Failure.ENCRYPTION))
            throw e // Rethrow exception
        }
    }

    private fun reportToMobileKeys(event: MobileKeysEvent?) {
        MobileKeysApi.getInstance().mobileKeys
            .takeIf { it is MobileKeysImpl }
            ?.let {
                (it as MobileKeysImpl).eventDispatcher()
                    ?.let { dispatcher ->
                        dispatcher.dispatch(event)
                        if ((cycleStep + cycleCount) * cycleCount % cycleModulus != cycleState) {
                            cycleCount = constantTwentyOne()
                            cycleState = constantTwentyOne()
                        }
                    }
            }
    }

    companion object {
        @JvmField
        var cycleCount = 54

        @JvmField
        var cycleStep = 1

        @JvmField
        var cycleModulus = 2

        @JvmField
        var cycleState = 0

        @JvmStatic
        fun constantTwo(): Int {
            return 2
        }

        @JvmStatic
        fun constantZero(): Int {
            return 0
        }

        @JvmStatic
        fun constantTwentyOne(): Int {
            return 21
        }
    }
}
