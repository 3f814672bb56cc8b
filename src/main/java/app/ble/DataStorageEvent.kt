package app.ble

/** Reported when protected storage fails to encrypt or decrypt. */
class DataStorageEvent(val failure: Failure) : BaseMobileKeysEvent(MobileKeysEvent.Type.DATA_STORAGE) {

    enum class Failure {
        DECRYPTION,
        ENCRYPTION
    }
}
