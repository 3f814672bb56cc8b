/*
 * Checks that the dispatcher hands events to a listener in order while ignoring null, that events
 * keep their type and data in the order given, and that ValueBox shares one empty instance.
 */
package app.ble

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class EventsTest {

    @Test
    fun payloadRequestAndTaggedListAreDispatchedWithTheirData() {
        val heard = mutableListOf<MobileKeysEvent>()
        val dispatcher = MobileKeysImpl().eventDispatcher()
        dispatcher.addListener { heard += it }
        val request = PayloadRequest(listOf("c1", "c2"), "magic")
        val tagged = TaggedList(listOf("x"))

        dispatcher.dispatch(request)
        dispatcher.dispatch(tagged)
        // A null event reaches no listener, so only two events are heard.
        dispatcher.dispatch(null)

        assertEquals(listOf(request, tagged), heard)
        assertEquals(MobileKeysEvent.Type.PAYLOAD_REQUEST, request.type)
        // Only the values are compared, in the order the constructor passed them.
        assertEquals(listOf(listOf("c1", "c2"), "magic"), request.data.map { it.second })
        assertEquals(Messages.Type.kind, tagged.type)
        assertEquals(listOf(listOf("x")), tagged.data.map { it.second })
    }

    @Test
    fun valueBoxHoldsAValueOrIsTheSharedEmptyBox() {
        assertEquals("v", ValueBox("v").value)
        // Empty boxes are the same object whatever the type argument is.
        assertSame(ValueBox.empty<String>(), ValueBox.empty<Int>())
        assertNull(ValueBox.empty<String>().value)
    }
}
