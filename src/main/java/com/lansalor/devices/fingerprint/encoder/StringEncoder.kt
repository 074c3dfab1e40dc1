package com.lansalor.devices.fingerprint.encoder

/**
 * Encodes/decodes array of byte arrays so it can be safely send.
 */
interface StringEncoder {

    /**
     * Implementations keep element order between encode and decode.
     */
    fun encode(bytes: Array<ByteArray>): String
    fun decode(str: String): Array<ByteArray>
}
