package app.ble

/** Reported when stored data was encrypted under a key that is unknown or does not fit. */
class InvalidKeyEvent : BaseMobileKeysEvent(MobileKeysEvent.Type.INVALID_KEY)
