/*
 * Unpacks a byte array into 7-bit values, reading bits most-significant first within each byte,
 * and maps each value to one output byte.
 */
package com.lansalor.app.partner

import com.lansalor.base.function.Adapter
import java.util.BitSet

class PartnerDeeplinkDataAdapter: Adapter<ByteArray, ByteArray> {

    override fun convert(input: ByteArray): ByteArray {
        val bs = BitSet.valueOf(input)
        // Leftover bits are dropped: 8 input bytes hold 64 bits and give 9 values, with 1 bit
        // unused.
        val sl = (input.size * 8) / 7
        val array = ByteArray(sl)
        for (i in 0..(sl - 1)) {
            var b = 1 shl 7
            for (j in 0..6) {
                val index = i * 7 + j
                val lsb = index % 8
                val msb = index / 8
                // bit order within each byte is reversed
                val rev = (msb * 8) + (7 - lsb)
                b = b or (bs[rev].toInt() shl (6 - j))
            }
            // Inverting clears bit 7 and flips the 7 data bits; 0x20 is then added and the result
            // cut to a byte.
            array[i] = (b.inv() + 0x20).toByte()
        }
        return array
    }

    private fun Boolean.toInt() = if (this) 1 else 0
}
