/*
 * Builds a PAYLOAD_REQUEST event carrying the chunks and magic under two decoded keys; the
 * companion decodes label once, at class load.
 */
package app.ble

class PayloadRequest(chunks: List<String>, magic: String) :
    BaseMobileKeysEvent(
        MobileKeysEvent.Type.PAYLOAD_REQUEST,
        StringDecoder.decode("", '4', '\u0003') to chunks,
        StringDecoder.decode("", 'a', '\u0004') to magic,
    ) {

    companion object {
        @JvmField
        var label = ""

        init {
            label = StringDecoder.decodeKeyed(label, '\b', '\u00f9', '\u0001')
        }
    }
}
