package app.ble

/** Calls [block] with [a] when both values are equal. */
@Suppress("UNCHECKED_CAST")
fun <T, U : T> runIfEqual(a: T, b: U, block: (U) -> Unit) {
    if (a == b) {
        block(a as U)
    }
}

/** Calls [block] with [a] when the values differ. */
fun <T, U : T> runIfNotEqual(a: T, b: U, block: (T) -> Unit) {
    if (a != b) {
        block(a)
    }
}

/** Returns the receiver if it is non-null and matches [predicate], otherwise calls [fallback]. */
inline fun <T> T?.requireMatching(predicate: (T) -> Boolean = { true }, fallback: () -> Nothing): T {
    if (this == null || !predicate(this)) {
        fallback()
    }
    return this
}

/** Returns [value] if it is non-null and matches [predicate], otherwise calls [fallback]. */
inline fun <T> requireValid(value: T?, predicate: (T) -> Boolean = { true }, fallback: () -> Nothing): T {
    if (value == null || !predicate(value)) {
        fallback()
    }
    return value
}

/** Returns both values as a pair if neither is null and they match [predicate], otherwise calls [fallback]. */
inline fun <T : Any, U : Any> pair(
    a: T?,
    b: U?,
    predicate: (T, U) -> Boolean = { _, _ -> true },
    fallback: () -> Nothing
): Pair<T, U> {
    if (a == null || b == null || !predicate(a, b)) {
        fallback()
    }
    return Pair(a, b)
}

/** Booleans must be true; any other value must be an instance of [T]. */
inline fun <reified T> requireType(value: T, fallback: () -> Nothing): T {
    if (value is Boolean) {
        if (!value) {
            fallback()
        }
        return value
    }
    if (value !is T) {
        fallback()
    }
    return value
}

inline fun requireTrue(condition: Boolean, fallback: () -> Nothing): Boolean {
    if (!condition) {
        fallback()
    }
    return condition
}

inline fun requireCondition(condition: () -> Boolean, fallback: () -> Nothing): Boolean {
    val result = condition()
    if (!result) {
        fallback()
    }
    return result
}

fun <T> T.toSingletonIterable(): Iterable<T> = listOf(this)

fun Any?.isNotNull(): Boolean = this != null

fun Any?.isNull(): Boolean = this == null

fun CharSequence?.isEmptyOrNull(): Boolean = this == null || length == 0

/** Runs [block] with a fresh [CloseableScope] and closes it afterwards. */
inline fun <T> withScope(block: (CloseableScope) -> T): T =
    CloseableScope().use { block(it) }

fun <T> inArray(value: T, vararg values: T): Boolean = values.contains(value)

/** Passes every value produced by [supplier] to [action] until it returns null. */
fun <T : Any> forEachGenerated(supplier: () -> T?, action: (T) -> Unit) {
    generateSequence { supplier() }.forEach { action(it) }
}

inline fun <reified T> typeName(): String =
    T::class.java.simpleName ?: StringDecoder.decode("", 'o', 'G', '\u0001')

val Any.className: String
    get() = javaClass.simpleName ?: StringDecoder.decode("", 'N', '\u0082', '\u0001')
