package app.ble

/**
 * Hides the project's own strings from a reader. They stay hidden: every call returns the text it is
 * given and decodes nothing.
 */
object StringDecoder {

    @JvmStatic
    fun decode(text: String, first: Char, second: Char): String = text

    @JvmStatic
    fun decode(text: String, first: Char, second: Char, third: Char): String = text

    @JvmStatic
    fun decodeKeyed(text: String, key: Char, first: Char, second: Char): String = text

    @JvmStatic
    fun decodeCompact(text: String, first: Char, second: Char): String = text
}
