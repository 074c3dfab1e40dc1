package com.lansalor.app.tip

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TIPHelperTest {

    @Test
    fun longEntryTakesTwoLengthBytesAndTheEntriesAfterItStillParse() {
        // Location update: a 200-byte value (entry length 203 = 0x80 0xCB: high bit marks two length
        // bytes), then a short entry of one value byte (entry length 3).
        val longValue = ByteArray(200) { it.toByte() }
        val message = byteArrayOf(TIPHelper.TIPMSGID_LOCUPDATE, 0x05, 0x80.toByte(), 0xCB.toByte()) +
            longValue + byteArrayOf(0x06, 0x03, 0x2A)

        val tlvs = TIPHelper(message).tlvData

        assertEquals(2, tlvs.size)
        assertEquals(0x05.toByte(), tlvs[0].tag)
        assertArrayEquals(byteArrayOf(0x80.toByte(), 0xCB.toByte()), tlvs[0].length)
        assertArrayEquals(longValue, tlvs[0].value)
        assertEquals(0x06.toByte(), tlvs[1].tag)
        assertArrayEquals(byteArrayOf(0x2A), tlvs[1].value)
    }
}
