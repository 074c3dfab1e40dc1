/*
 * Encodes each byte array as Base64 and joins the pieces with semicolons. Decoding splits on
 * semicolons and decodes each piece.
 */
package com.lansalor.devices.fingerprint.encoder

import android.util.Base64

class Base64StringEncoder : StringEncoder {

    private val spliterator: Base64SafeSplitter = Base64SafeSplitter()

    override fun encode(bytes: Array<ByteArray>): String {
        // Semicolons are not in the Base64 alphabet, so the join stays unambiguous even with
        // DEFAULT's line breaks.
        val list = bytes.map { Base64.encodeToString(it, Base64.DEFAULT) }
        return spliterator.combine(list)
    }

    override fun decode(str: String): Array<ByteArray> {
        return spliterator.split(str).map { Base64.decode(it, Base64.DEFAULT) }.toTypedArray()
    }
}
