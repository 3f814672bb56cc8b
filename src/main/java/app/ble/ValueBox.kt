/*
 * Mutable holder for an optional value; empty() returns one shared instance cast to the requested
 * type.
 */
package app.ble

class ValueBox<T> private constructor() {
    var value: T? = null

    constructor(value: T) : this() {
        this.value = value
    }

    companion object {

        private val empty = ValueBox<Any>()

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): ValueBox<T> =
            empty as ValueBox<T>
    }
}
