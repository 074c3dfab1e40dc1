/*
 * Encodes each byte array as single-line Base64 and joins the pieces with semicolons. Decoding
 * splits on semicolons and decodes each piece.
 */
package com.lansalor.devices.fingerprint.encoder

import android.util.Base64

class SoftApStringEncoder : StringEncoder {

    private val spliterator: Base64SafeSplitter = Base64SafeSplitter()

    override fun encode(bytes: Array<ByteArray>): String {
        // NO_WRAP keeps line breaks out of every piece, so the joined string is a single line.
        val list = bytes.map { Base64.encodeToString(it, Base64.NO_WRAP) }
        return spliterator.combine(list)
    }

    override fun decode(str: String): Array<ByteArray> {
        return spliterator.split(str).map { Base64.decode(it, Base64.NO_WRAP) }.toTypedArray()
    }
}
