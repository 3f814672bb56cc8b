/*
 * Builds a Messages.Type.kind Message pairing a decoded string with the list; companion init
 * decodes tag.
 */
package app.ble

class TaggedList(
    list: List<String>,
) : Message(Messages.Type.kind, StringDecoder.decode("", '\u00fd', '\u00f7', '\u0000') to list) {

    companion object {
        @JvmField
        var tag: String = ""

        init {
            tag = StringDecoder.decodeCompact(tag, '\u00cc', '\u0000')
        }
    }
}
