/*
 * Holds the types a Message takes; TaggedList carries kind.
 */
package app.ble

object Messages {

    enum class Type {
        kind
    }
}
