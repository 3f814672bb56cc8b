package app.ble

/** Data encrypted under the key of [keyAlias], with the IV it was encrypted with. */
class EncryptedPayload(val keyAlias: String?, val iv: ByteArray, val cipherText: ByteArray)
