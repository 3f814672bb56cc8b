/*
 * Checks each guard in Guards.kt by passing a matching value and a failing one, where failures
 * must reach the fallback. It also checks the small helpers with concrete values, including a
 * scope that closes in reverse order.
 */
package app.ble

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.Closeable

class GuardsTest {

    /**
     * The fallback every guard gets, so a refusal shows up as this exception.
     */
    private fun refused(): Nothing = throw IllegalStateException("refused")

    /**
     * A case passes only if the guard called the fallback and threw.
     */
    private fun assertRefused(block: () -> Unit) {
        assertThrows(IllegalStateException::class.java) { block() }
    }

    @Test
    fun guardsPassOnlyWhatMatches() {
        val ran = mutableListOf<Any>()
        runIfEqual("a", "a") { ran += it }
        runIfEqual("a", "b") { ran += it }
        runIfNotEqual(1, 2) { ran += it }
        runIfNotEqual(1, 1) { ran += it }
        // Only equal "a" and unequal 1 ran their blocks.
        assertEquals(listOf("a", 1), ran)

        // The value comes back unchanged when it is non-null and matches.
        assertEquals(3, requireValid(3, { it > 0 }) { refused() })
        assertRefused { requireValid(-3, { it > 0 }) { refused() } }
        // A null value is refused before the predicate is tried.
        assertRefused { requireValid<Int>(null) { refused() } }
        assertRefused { "x".requireMatching({ it.isEmpty() }) { refused() } }
        assertEquals(1 to "b", pair(1, "b") { refused() })
        assertRefused { pair(1, null as String?) { refused() } }
        // Both values are present, but the predicate rejects a equal to 1.
        assertRefused { pair(1, "b", { a, _ -> a > 1 }) { refused() } }
        assertEquals("s", requireType("s") { refused() })
        // A Boolean must also be true, so false is refused even though it has the right type.
        assertRefused { requireType(false) { refused() } }
        assertRefused { requireCondition({ false }) { refused() } }
    }

    @Test
    fun helpersAnswerFromTheirValues() {
        assertTrue(inArray(2, 1, 2, 3))
        assertFalse(inArray(4, 1, 2, 3))
        assertTrue("".isEmptyOrNull())
        // Both give the simple class name, and className here is read from the test instance
        // itself.
        assertEquals("GuardsTest", typeName<GuardsTest>())
        assertEquals("GuardsTest", className)

        val source = mutableListOf(1, 2, 3)
        val generated = mutableListOf<Int>()
        // The supplier returns null once the list is empty, which ends the loop after three
        // values.
        forEachGenerated({ source.removeFirstOrNull() }) { generated += it }
        assertEquals(listOf(1, 2, 3), generated)

        val closed = mutableListOf<String>()
        // withScope returns the block's value, and it closes the scope afterwards.
        assertEquals("done", withScope { scope ->
            scope.register(Closeable { closed += "first" })
            scope.register(Closeable { closed += "second" })
            "done"
        })
        // The last one registered is closed first.
        assertEquals(listOf("second", "first"), closed)
    }
}
