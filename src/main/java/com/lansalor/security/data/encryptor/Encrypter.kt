package com.lansalor.security.data.encryptor

/**
 * Encrypted output is an array of chunks, and a null result means no output was produced.
 */
interface Encrypter {
    /**
     * Returns a list of byte array which contains the chunks of our encrypted [source]
     */
    fun encrypt(source: String): Array<ByteArray>?
    /**
     * Decrypt the [bytes]list of bytes and return the original text
     */
    fun decrypt(bytes: Array<ByteArray>): String?
}
