/*
 * Checks ConvertUtils hex conversions in both directions, which write uppercase and read either
 * case, plus its resolution names.
 */
package com.lansalor.app.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ConvertUtilsTest {

    @Test
    fun setupKeysAndBeaconDataConvertFromHex() {
        val bytes = byteArrayOf(0x0A, 0xFF.toByte(), 0x00, 0x7F)

        assertEquals("0AFF007F", ConvertUtils.bytesToHexString(bytes))
        assertArrayEquals(bytes, ConvertUtils.hexStringToBytes("0aff007f"))
        // The odd trailing digit is dropped: 41 and 42 become A and B.
        assertEquals("AB", ConvertUtils.convertHexToString("41424"))
        // The sq suffix turns 1080sq into a square size, while 1080p passes through unchanged.
        assertEquals("1080 x 1080", ConvertUtils.convertResolutionToName("1080sq"))
        assertEquals("1080p", ConvertUtils.convertResolutionToName("1080p"))
    }
}
