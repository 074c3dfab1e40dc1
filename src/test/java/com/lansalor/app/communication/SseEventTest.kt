/*
 * Checks how SseEvent.parse builds one server-sent event from successive stream lines and returns
 * true only once the event is complete. Data that is a JSON object is read into data. A JSON array
 * goes to dataArray, and plain text is wrapped under RABBIT_MQ. Lines without a colon, broken
 * JSON, and lines after completion throw NetgearException.
 */
package com.lansalor.app.communication

import com.lansalor.devices.utils.NetgearException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class SseEventTest {

    @Test
    fun streamLinesMakeOneEventWithItsJsonData() {
        val sse = SseEvent()

        assertFalse(sse.parse("event: message"))
        assertFalse(sse.parse("data: {\"resource\":\"cameras/A1\",\"action\":\"is\",\"url\":\"https://h/x\"}"))
        // One blank line is not enough: the event completes only on the second blank line in a
        // row.
        assertFalse(sse.parse(""))
        assertTrue(sse.parse(""))

        assertEquals("message", sse.event)
        assertEquals("https://h/x", sse.data.getString("url"))
        // An object payload also appears in dataArray as its single element.
        assertEquals(1, sse.dataArray.length())
    }

    @Test
    fun dataOtherThanAnObjectAndBrokenLinesAreHandledByShape() {
        val array = SseEvent().apply { parse("data: [{\"a\":1},{\"a\":2}]") }
        assertNull(array.data)
        assertEquals(2, array.dataArray.length())

        val plain = SseEvent().apply { parse("data: ping") }
        assertEquals("ping", plain.data.getString(SseEvent.RABBIT_MQ))

        assertThrows { SseEvent().parse("no colon here") }
        assertThrows { SseEvent().parse("data: {broken") }
        // Two blank lines complete even an event with no fields, and any later line is then
        // rejected.
        val complete = SseEvent().apply { parse(""); parse("") }
        assertThrows { complete.parse("event: late") }
    }

    /**
     * Only NetgearException counts as a pass; fail's AssertionError and any other exception escape
     * and fail the test.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
            fail("NetgearException expected")
        } catch (expected: NetgearException) {
        }
    }
}
