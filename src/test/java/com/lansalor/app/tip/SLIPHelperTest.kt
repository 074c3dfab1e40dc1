/*
 * Round-trips a 30-byte message through SLIPHelper: one instance frames the message and splits it
 * into chunks, and another appends those chunks until the end marker arrives. Until the frame is
 * complete, the receiver reports no data.
 */
package com.lansalor.app.tip

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SLIPHelperTest {

    @Test
    fun frameSurvivesEscapingAndTwentyByteChunks() {
        // Bytes 3 and 17 are set to END and ESC, so the framing must escape them inside the data.
        val message = ByteArray(30) { it.toByte() }.also {
            it[3] = SLIPHelper.END
            it[17] = SLIPHelper.ESC
        }
        val sender = SLIPHelper(message)
        val receiver = SLIPHelper()

        val sizes = mutableListOf<Int>()
        while (true) {
            val chunk = sender.getNextDataChunk() ?: break
            sizes.add(chunk.size)
            receiver.appendData(chunk)
            if (sizes.size == 1) {
                assertFalse(receiver.isEndOfData)
                assertNull(receiver.getOriginalData())
            }
        }

        // Escaping adds one byte for each of the two special bytes and the frame adds one END
        // marker, so 30 + 2 + 1 = 33 bytes are sent as chunks of 20 and 13.
        assertEquals(listOf(20, 13), sizes)
        assertTrue(receiver.isEndOfData)
        assertArrayEquals(message, receiver.getOriginalData())
    }
}
